/*
 * Receives callbacks from a download and reflects them in the owning DownloadService. Progress
 * updates the service's notification unless the listener is silent. Completion records the file
 * path on the entity and reports a status code. Finishing cancels the notification and hands off
 * to DownloadService.finishDownload. Every callback reads and writes service.entity rather than an
 * entity of its own.
 */
package cn.jpush.android.service;

import cn.jpush.android.data.PushCustomData;
import cn.jpush.android.data.PushDownloadInfo;
import cn.jpush.android.helpers.NotificationHelper;
import cn.jpush.android.helpers.PushHelper;
import cn.jpush.android.util.ActivityUtil;
import cn.jpush.android.util.Logger;

/**
 * 对着通知栏更新进度的下载类
 */
final class NotificationDownloadListener implements DownloadListener {

	final DownloadService service;
	/**
	 * Identifies the progress notification and is reused as the message what in onComplete.
	 */
	final int notificationId;
	/**
	 * Suppresses only progress updates; onFinished and onComplete run in full.
	 */
	final boolean silent;
	private static final int[] KEY = {1, 92, 72, 113, 26};
	private static final String[] STRINGS;

	static {
		String[] encoded = {"", "", ""};
		String[] strArr = new String[encoded.length];
		for (int ii = 0; ii < encoded.length; ii++) {
			strArr[ii] = decode(encoded[ii]);
		}
		STRINGS = strArr;
	}

	NotificationDownloadListener(DownloadService service, boolean silent,
								 int notificationId) {
		this.service = service;
		this.silent = silent;
		this.notificationId = notificationId;
	}

	@Override
	public final void onFinished(int status) {
		service.notificationManager.cancel(notificationId);
		if (DownloadTask.isCompletedStatus(status)) {
			service.entity.completed = true;
			PushHelper.report(service.entity.messageId, 1011, service);
			String appId = "";
			try {
				appId = ((PushDownloadInfo) service.entity).appId;
			} catch (Exception e) {
				// 不是应用下载时保持为空
			}
			PushHelper.reportWithData(service.entity.messageId, 1022,
					ActivityUtil.getAppInfo(service, appId), service);
		}
		service.entity.finished = true;
		DownloadService.finishDownload(service, notificationId, service.entity,
				status);

	}

	@Override
	public final void onProgress(long completed, long total) {
		// Float division: 512 of 2048 gives 0.25, logged as 25. A total of zero yields an infinite
		// or NaN step, which feeds only the log text, since updateProgress gets the raw counts.
		float step = (float) completed / total;
		new StringBuilder(STRINGS[1]).append((int) (100.0F * step))
				.append(STRINGS[0]).append(completed).append(STRINGS[2]).append(total);
		Logger.trace();
		if (silent) {
			return;
		}
		service.updateProgress(service.entity, notificationId, completed, total);
	}

	@Override
	public final void onComplete(String fileName, boolean overwriteExisting) {
		service.entity.downloaded = true;
		DownloadService.downloadingEntities.remove(service.entity);
		int MsgCode = 1001;
		if (service.entity.isAppDownload()) {
			PushDownloadInfo downloadInfo = (PushDownloadInfo) service.entity;
			downloadInfo.apkPath = fileName;
			downloadInfo.appInstalled = false;
			if (NotificationHelper.isAppInstalled(downloadInfo.appPackageName, downloadInfo.appVersion,
					service)) {
				MsgCode = 1003;
				downloadInfo.appInstalled = true;
			}
		} else if (service.entity.isCustomDownload()) {
			PushCustomData custom = (PushCustomData) service.entity;
			custom.filePath = fileName;
			MsgCode = 1004;
		} else if (service.entity.isResourceDownload()) {
			service.entity.resourcePath = fileName;
			MsgCode = 1001;
		}

		if (overwriteExisting) {
			MsgCode = 1013;
		}

		PushHelper.report(service.entity.messageId, MsgCode, service);
		if (!service.entity.isResourceDownload()) {
			// Resource downloads post nothing here; the others get an empty message with what =
			// notificationId after 500 ms.
			service.handler.sendEmptyMessageDelayed(notificationId,
					500);
		}
		service.entity.finished = true;
		DownloadService.openDownloadedFile(service, service.entity);
	}

	/**
	 * Same cyclic XOR with KEY as the scheduler's decoder.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			chars[index] = (char) (KEY[index % KEY.length] ^ chars[index]);
			index++;
		}
		return new String(chars).intern();
	}

}
