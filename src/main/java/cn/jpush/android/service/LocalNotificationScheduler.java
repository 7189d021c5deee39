/*
 * Stores local notifications in a shared NotificationDatabase and delivers them to the host
 * package as ordered broadcasts. saveNotification writes a record and, when its broadcast time is
 * less than 300000 ms away, posts a ScheduleTask on a main-thread Handler. rescheduleUpcoming
 * posts tasks for stored records inside that same window, and sendDueNotifications broadcasts due
 * records directly. The static database and the single reused record object are shared with
 * ScheduleTask. Each database method opens the database, reads through a Cursor and closes both
 * when done, inside synchronized(this) on the singleton.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.data.NotificationDatabase;
import cn.jpush.android.data.NotificationRecord;
import cn.jpush.android.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalNotificationScheduler {

	/**
	 * Singleton, created lazily under lock by getInstance.
	 */
	private static LocalNotificationScheduler instance;
	/**
	 * Bound to the main looper, so every posted ScheduleTask runs on the UI thread.
	 */
	private Handler handler = null;
	/**
	 * Read by ScheduleTask, together with packageName, when it sends a broadcast.
	 */
	Context context = null;
	String packageName = "";
	/**
	 * Single thread, so queued asynchronous tasks run one at a time in submission order.
	 */
	private static ExecutorService executor;

	/**
	 * Created on first use by whichever method or ScheduleTask needs it.
	 */
	static NotificationDatabase database;

	/**
	 * One buffer reused by every read: readRecord overwrites its fields, so each caller must
	 * finish with the values before the next read.
	 */
	static NotificationRecord record;
	/**
	 * Class-level lock, so it exists before any instance and guards singleton creation.
	 */
	private static Object lock;
	private static final int[] KEY = {117, 62, 15, 70, 75};
	/**
	 * Filled once in the static block; the indices are used as the intent action, extra keys and
	 * log texts.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		String[] strArr = new String[encoded.length];
		for (int ii = 0; ii < encoded.length; ii++) {
			strArr[ii] = decode(encoded[ii]);
		}
		STRINGS = strArr;
		instance = null;
		executor = Executors.newSingleThreadExecutor();
		database = null;
		record = new NotificationRecord();
		lock = new Object();
	}

	/**
	 * Only the first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static LocalNotificationScheduler getInstance(Context context) {
		Logger.trace();
		synchronized (lock) {
			if (null == instance) {
				instance = new LocalNotificationScheduler(context);
			}
		}

		return instance;
	}

	private LocalNotificationScheduler(Context context) {
		Logger.trace();
		handler = new Handler(Looper.getMainLooper());
		this.context = context;
		// The package name becomes both the broadcast category and the prefix of the required
		// permission.
		packageName = this.context.getPackageName();
	}

	/**
	 * Negative ids are rejected. An interval of zero or less posts the task at once; otherwise it
	 * is delayed by that many milliseconds, for example a broadcast time 120000 ms ahead gives
	 * postDelayed(task, 120000).
	 */
	private void scheduleTask(long notificationId, long interval) {
		synchronized (this) {
			Logger.trace();
			if (0 > notificationId) {
				Logger.e();
				return;
			}
			if (null == handler) {
				return;
			} else {
				ScheduleTask task = new ScheduleTask(this, notificationId);

				if (interval <= 0) {
					Logger.trace();
					handler.post(task);
				} else {
					new StringBuilder(STRINGS[6]).append(interval);
					Logger.trace();
					handler.postDelayed(task, interval);
				}
			}
		}
	}

	/**
	 * Adding the package name as a category limits delivery to receivers that declare it, and the
	 * permission argument limits it further to receivers holding packageName + STRINGS[0].
	 */
	final void sendBroadcast(Context context, String content,
							 String packageName, String msgId) {
		Logger.trace();
		Intent intent = new Intent(STRINGS[3]);
		intent.putExtra(STRINGS[5], msgId);
		intent.putExtra(STRINGS[2], packageName);
		intent.putExtra(STRINGS[4], content);
		intent.putExtra(STRINGS[1], 1);
		intent.addCategory(packageName);
		context.sendOrderedBroadcast(intent, packageName + STRINGS[0]);
		Logger.trace();
	}

	/**
	 * Broadcasts every record the due query returns for the current time, then rewrites it with a
	 * pending count of zero.
	 */
	final void sendDueNotifications(Context context) {

		synchronized (this) {
			Logger.trace();
			Cursor todo = null;
			try {
				if (null == database) {
					database = new NotificationDatabase(context);
				}
				database.open(true);
				long dueTime = System.currentTimeMillis();
				todo = database.queryDue(1, dueTime);

				// An empty cursor sends nothing; the finally block still closes the cursor and the
				// database.
				if (todo.moveToFirst()) {
					do {
						database.readRecord(todo, record);
						sendBroadcast(context, record.getContent(), packageName,
								"");
						// A zero pending count means a ScheduleTask still queued for this id will
						// not broadcast it again, because ScheduleTask sends only when the count
						// is exactly 1.
						database.update(record.getId(), 0, 0,
								0, record.getContent(), record
										.getBroadcastTime(), record.getCreateTime());

					} while (todo.moveToNext());

				}

			} catch (Exception ex) {
				// A failure stops the loop; records already handled stay updated.
				Logger.d(STRINGS[9], new StringBuilder(STRINGS[11]).append(ex.getMessage()).toString());
				ex.printStackTrace();
			} finally {
				if (null != todo) {
					todo.close();
				}
				database.close();
			}
		}
	}

/**
 * If the stored record is still pending, it is rewritten with a pending count of zero, so a queued
 * ScheduleTask will not broadcast it. The method returns false only when database access throws;
 * otherwise it returns true, whether or not anything was updated.
 */
public final boolean consumeNotification(Context context, long notificationId) {
synchronized (this) {
	Logger.verbose(STRINGS[9], STRINGS[12]);
	if (null == database) {
		database = new NotificationDatabase(context);
	}
	Cursor selected = null;
	try {
		database.open(true);
		selected = database.queryById(
				notificationId, 0);
		database.readRecord(selected, record);
		if (record.getPendingCount() > 0) {
			new StringBuilder(STRINGS[13]).append(record.getPendingCount());
			Logger.trace();

			database.update(notificationId, 0, 1, 0, record
					.getContent(), record.getBroadcastTime(), record.getCreateTime());
		}
	} catch (Exception ex) {
		return false;
	} finally {
		if (null != selected) {
			selected.close();
		}
		database.close();
	}
}
return true;
}

/**
 * The interval is fixed before the database work. A record is inserted when the stored id differs
 * and updated otherwise, each time with a pending count of 1 and the current time as its creation
 * time. Scheduling happens only after the write succeeds.
 */
public final boolean saveNotification(Context context, JPushLocalNotification notification) {
synchronized (this) {
	Logger.verbose(STRINGS[9], STRINGS[10]);
	long now = System.currentTimeMillis();
	long interval = notification.getBroadcastTime() - now;
	// The stopped-push check only logs; saving goes ahead either way.
	if (ServiceInterface.isPushStopped(context)) {
		Logger.trace();
	}
	if (null == database) {
		database = new NotificationDatabase(context);
	}
	Cursor c = null;
	try {
		database.open(true);
		c = database.queryById(notification.getNotificationId(), 0);
		database.readRecord(c, record);
		if (record.getId() != notification.getNotificationId()) {
			database.insert(notification.getNotificationId(), 1, 0,
					0, notification.toJSON(),
					notification.getBroadcastTime(), now);
		} else {
			database.update(notification.getNotificationId(), 1,
					0, 0, notification.toJSON(),
					notification.getBroadcastTime(), now);
		}

	} catch (Exception ex) {
		return false;
	} finally {
		if (null != c) {
			c.close();
		}
		database.close();
	}

	// short intervals schedule locally
	if (interval < 300000) {
		// For example, a broadcast 600000 ms ahead is not posted here and is left for
		// rescheduleUpcoming's 300000 ms window; a past broadcast time gives a negative interval
		// and is posted at once.
		this.scheduleTask(notification.getNotificationId(), interval);
	}

}

return true;
}

/**
 * Unlike the other database methods, this one has no try block, so an exception from open or
 * cleanUp reaches the caller.
 */
public final void verifyDatabase(Context context) {
	synchronized (this) {
		Logger.verbose(STRINGS[9], STRINGS[8]);
		if (null == database) {
			database = new NotificationDatabase(context);
		}
		database.open(true);
		if (database.cleanUp()) {
			Logger.trace();
		}
		database.close();
	}
}

public final void rescheduleUpcoming(Context context) {
synchronized (this) {
	Logger.trace();
	try {
		if (null == database) {
			database = new NotificationDatabase(context);
		}

		Cursor c = null;
		try {
			// Opened with false, where every other method passes true.
			database.open(false);
			long now = System.currentTimeMillis();
			// Every record in the window is scheduled with an interval measured from this one
			// timestamp; overdue records get a negative interval and are posted immediately.
			c = database.queryUpcoming(now, 300000L);
			if (c.moveToFirst()) {
				do {
					database.readRecord(c, record);
					long interval = record.getBroadcastTime() - now;
					scheduleTask(record.getId(), interval);

				} while (c.moveToNext());

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
			database.close();
		}

	} catch (Exception e) {
		new StringBuilder(STRINGS[7]).append(e);
		Logger.trace();
		e.printStackTrace();
	}

}
}

/**
 * 异步加载
 */
public final void scheduleAsync(Context context) {
	// Returns at once; the task is queued on the single executor thread with this scheduler and
	// context.
	Logger.trace();
	executor.execute(new DueNotificationTask(this,
			context));
}

/**
 * XORs each character with KEY, cycling through it by index modulo KEY.length, and interns the
 * result; empty input gives an empty string.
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
