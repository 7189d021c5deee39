package cn.jpush.android.service;

import android.content.Context;

/**
 * Delivers the stored local notifications whose time has come, off the caller's thread.
 */
final class DueNotificationTask implements Runnable {
	private final LocalNotificationScheduler scheduler;
	private final Context context;

	DueNotificationTask(LocalNotificationScheduler scheduler, Context context) {
		this.scheduler = scheduler;
		this.context = context;
	}

	@Override
	public final void run() {
		scheduler.sendDueNotifications(context);
	}
}
