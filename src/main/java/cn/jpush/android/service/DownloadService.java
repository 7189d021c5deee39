package cn.jpush.android.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.data.PushCustomData;
import cn.jpush.android.data.PushDownloadInfo;
import cn.jpush.android.util.ActivityUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads a push message's file. Each message runs one DownloadTask, which blocks this
 * service's worker thread until it ends, with a NotificationDownloadListener that shows its
 * progress and a ToastHandler for the toast when it is complete.
 */
public class DownloadService extends IntentService {
	static final List<DownloadInfo> pending = new CopyOnWriteArrayList<>();
	static final List<DownloadInfo> downloadingEntities = new CopyOnWriteArrayList<>();

	NotificationManager notificationManager;
	DownloadInfo entity;
	ToastHandler handler;

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		handler = new ToastHandler(this, this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		entity = (DownloadInfo) intent.getSerializableExtra(ActivityUtil.EXTRA_MESSAGE);
		pending.add(entity);
		downloadingEntities.add(entity);
		int notificationId = entity.messageId.hashCode();
		new DownloadTask(this, entity, new Bundle(),
				new NotificationDownloadListener(this, entity.isResourceDownload(), notificationId), 0);
	}

	final void updateProgress(DownloadInfo info, int id, long done, long total) {
		int percent = total > 0 ? (int) (100 * done / total) : 0;
		notificationManager.notify(id, ActivityUtil.newNotification(this, 0).setContentTitle(info.name)
				.setSmallIcon(android.R.drawable.stat_sys_download).setProgress(100, percent, total <= 0)
				.setOngoing(true).build());
	}

	/** The download ended with the status: the message leaves the service's collections. */
	static void finishDownload(DownloadService service, int id, DownloadInfo info, int status) {
		pending.remove(info);
		downloadingEntities.remove(info);
	}

	/** The message's file is complete: opens what was downloaded. */
	static void openDownloadedFile(DownloadService service, DownloadInfo info) {
		if (info.isAppDownload()) {
			ActivityUtil.openFile(service, ((PushDownloadInfo) info).apkPath);
		} else if (info.isCustomDownload()) {
			ActivityUtil.openFile(service, ((PushCustomData) info).filePath);
		}
	}
}
