package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Every 2 s while its task is not finished, reports the task's progress to the listener.
 */
final class DownloadHandler extends Handler {
	private static final long INTERVAL = 2000L;
	private final DownloadTask task;
	private final DownloadListener listener;

	DownloadHandler(DownloadTask task, Looper looper, DownloadListener listener) {
		super(looper);
		this.task = task;
		this.listener = listener;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!task.finished) {
			listener.onProgress(task.bytesDownloaded, task.totalBytes);
			sendEmptyMessageDelayed(0, INTERVAL);
		}
	}
}
