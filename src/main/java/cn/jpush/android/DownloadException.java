package cn.jpush.android;

/**
 * A download that cannot go on: a stopped task, or a response without a usable size.
 */
public class DownloadException extends Exception {
	public DownloadException(String message) {
		super(message);
	}
}
