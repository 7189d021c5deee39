/*
 * Runnable that LocalNotificationScheduler.scheduleTask posts on its main-thread Handler. When
 * run, it reloads its notification by id from the scheduler's static database into the shared
 * record. The record's cancel flag, pending count and broadcast time then decide whether to
 * broadcast, and the outcome is written back to the database.
 */
package cn.jpush.android.service;

import android.database.Cursor;

import cn.jpush.android.data.NotificationDatabase;
import cn.jpush.android.util.Logger;

/**
 * 处理本地通知的Runnable
 */
final class ScheduleTask implements Runnable {
	final long notificationId;
	/**
	 * Supplies the context, package name and sendBroadcast used when the notification fires.
	 */
	final LocalNotificationScheduler scheduler;

	ScheduleTask(LocalNotificationScheduler scheduler, long notificationId) {
		this.scheduler =scheduler;
		this.notificationId = notificationId;
	}

	@Override
	public final void run() {
		// The database is created here only if no other path has done so and a context exists.
		if (LocalNotificationScheduler.database == null && scheduler.context != null) {
			LocalNotificationScheduler.database = new NotificationDatabase(scheduler.context);
		}
		Cursor c = null;
		try {
			LocalNotificationScheduler.database.open(true);
			c = LocalNotificationScheduler.database.queryById(notificationId, 0);
			LocalNotificationScheduler.database.readRecord(c, LocalNotificationScheduler.record);
			// A cancel flag of 1 wins over the pending count: the record is rewritten with a count
			// of zero and nothing is sent.
			if (1 == LocalNotificationScheduler.record.getCancelFlag()) {
				Logger.trace();
				LocalNotificationScheduler.database.update(LocalNotificationScheduler.record.getId(), 0, 1, 0,
						LocalNotificationScheduler.record.getContent(), LocalNotificationScheduler.record.getBroadcastTime(),
						LocalNotificationScheduler.record.getCreateTime());
			} else if (LocalNotificationScheduler.record.getPendingCount()>1){
				Logger.trace();
				// A count above 1 is only decremented, for example 3 becomes 2 and nothing is sent
				// this run.
				LocalNotificationScheduler.database.update(LocalNotificationScheduler.record.getId(), LocalNotificationScheduler.record.getPendingCount()-1, 0, 0,
						LocalNotificationScheduler.record.getContent(), LocalNotificationScheduler.record.getBroadcastTime(),
						LocalNotificationScheduler.record.getCreateTime());
			}else if (LocalNotificationScheduler.record.getPendingCount() == 1 ){

				Logger.trace();
				long now = System.currentTimeMillis();
				
				// A count of exactly 1 broadcasts only once the broadcast time has passed; a
				// future time leaves the record untouched.
				if (LocalNotificationScheduler.record.getBroadcastTime() > now ){
					Logger.trace();
				}else{
					scheduler.sendBroadcast(scheduler.context, LocalNotificationScheduler.record.getContent(), scheduler.packageName, "");
					LocalNotificationScheduler.database.update(LocalNotificationScheduler.record.getId(), 0, 0, 0,
							LocalNotificationScheduler.record.getContent(), LocalNotificationScheduler.record.getBroadcastTime(),
							LocalNotificationScheduler.record.getCreateTime());
				}
			}else{
				// A count of zero or less means there is nothing left to send.
				Logger.trace();
			}

		} catch (Exception ex) {
			// Errors are printed; the finally block still closes the cursor and database.
			ex.printStackTrace();
			return;
		} finally {
			if (null != c) {
				c.close();
			}
			LocalNotificationScheduler.database.close();
		}

	}
}
