/*
 * Holds one local notification's id, broadcast time, title and text, and writes them as JSON text
 * under the keys id, broadcastTime, title and content.
 */
package cn.jpush.android.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A local notification to broadcast at its time: an id of 0 or more, a title and a text.
 */
public class JPushLocalNotification {
	private long notificationId;
	private long broadcastTime;
	private String title;
	private String content;

	public long getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public long getBroadcastTime() {
		return broadcastTime;
	}

	public void setBroadcastTime(long broadcastTime) {
		this.broadcastTime = broadcastTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String toJSON() {
		try {
			// A null title or content leaves its key out, since JSONObject.put with a null value
			// removes the mapping.
			return new JSONObject().put("id", notificationId).put("broadcastTime", broadcastTime).put("title", title)
					.put("content", content).toString();
		} catch (JSONException e) {
			// A JSONException yields an empty object's text instead of reaching the caller.
			return "{}";
		}
	}
}
