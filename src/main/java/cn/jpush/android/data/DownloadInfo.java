package cn.jpush.android.data;

import java.io.Serializable;

/**
 * One push message and the state of its download. messageType says what it is: an app download
 * (PushDownloadInfo), a custom message with its own file (PushCustomData) or a resource download;
 * any other type is a plain message. A message without a URL of its own downloads its content.
 */
public class DownloadInfo implements Serializable {
	public static final int TYPE_APP_DOWNLOAD = 1;
	public static final int TYPE_CUSTOM = 2;
	public static final int TYPE_RESOURCE_DOWNLOAD = 3;

	public String messageId;
	public int messageType;
	public String content;
	public String name;
	// -1: not known yet, set from the file's size once it is known
	public int retryCount = -1;
	public boolean completed;
	public boolean finished;
	public boolean downloaded;
	public String resourcePath;

	public String getUrl() {
		return content;
	}

	public final boolean isAppDownload() {
		return messageType == TYPE_APP_DOWNLOAD;
	}

	public final boolean isCustomDownload() {
		return messageType == TYPE_CUSTOM;
	}

	public final boolean isResourceDownload() {
		return messageType == TYPE_RESOURCE_DOWNLOAD;
	}
}
