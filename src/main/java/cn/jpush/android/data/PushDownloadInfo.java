package cn.jpush.android.data;

/**
 * An app download message: the app's file, its checksum, and the app it installs.
 */
public class PushDownloadInfo extends DownloadInfo {
	public String url;
	public String filePath;
	public String md5;
	public String appId;
	public String apkPath;
	public boolean appInstalled;
	public String appPackageName;
	public String appVersion;

	public PushDownloadInfo() {
		messageType = TYPE_APP_DOWNLOAD;
	}

	@Override
	public String getUrl() {
		return url;
	}
}
