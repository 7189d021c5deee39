package cn.jpush.android.data;

/**
 * A custom message with a file of its own, shown as its page once downloaded.
 */
public class PushCustomData extends DownloadInfo {
	public String url;
	public String filePath;
	public String md5;

	public PushCustomData() {
		messageType = TYPE_CUSTOM;
	}

	@Override
	public String getUrl() {
		return url;
	}
}
