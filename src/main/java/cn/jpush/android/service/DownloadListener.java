package cn.jpush.android.service;

/**
 * Hears how a DownloadTask goes: its progress, its file once complete, and its end status.
 */
interface DownloadListener {
	void onFinished(int status);

	void onProgress(long completed, long total);

	void onComplete(String fileName, boolean overwriteExisting);
}
