package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.helpers.PushHelper;

public final class PushManager {
	/** Reports a message's status; with no push server here it goes to the app log. */
	public static void reportStatus(Context context, DownloadInfo info, int status) {
		Log.i(PushHelper.TAG, "status " + info.messageId + " " + status);
	}

	/** The notification defaults a style number asks for; bits beyond sound, vibration and lights are dropped. */
	public static int getNotificationStyle(int style) {
		return style & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
	}
}
