/*
 * Tests the local-notification scheduler under Robolectric. A notification saved with a delay is
 * broadcast to the app's own package once its time passes, and one consumed before then is not. An
 * app start through JPushInterface.init delivers stored rows that are already past due and arms
 * the upcoming ones. The scheduler's instance, database and executor are static, so start() waits
 * for pending background work and then clears the instance and database by reflection before each
 * test. It then registers a receiver that collects the broadcasts, which the tests count.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.DatabaseHelper;
import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.data.NotificationDatabase;
import cn.jpush.android.data.NotificationRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** Local notifications as a caller and the app's start use the scheduler. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationSchedulerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the receiver registered in start(); tests count broadcasts by its size.
	 */
	private final List<Intent> received = new ArrayList<>();
	private LocalNotificationScheduler scheduler;

	@Before
	public void start() throws Exception {
		// the scheduler and its store are static: once the start's delivery is done, each test's app gets its own
		drain();
		Field instance = LocalNotificationScheduler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		LocalNotificationScheduler.database = null;
		scheduler = LocalNotificationScheduler.getInstance(app);
		shadowOf(app).grantPermissions(app.getPackageName());
		IntentFilter filter = new IntentFilter("");
		filter.addCategory(app.getPackageName());
		// Registered as not exported, so only broadcasts sent from inside this app reach it.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	/** Waits for the scheduler's background deliveries. */
	private static void drain() throws Exception {
		// The executor is a private static field, so it is read by reflection. get() on the empty
		// task returns once the executor has reached that task, which comes after the tasks queued
		// before it when they run in order.
		Field executor = LocalNotificationScheduler.class.getDeclaredField("executor");
		executor.setAccessible(true);
		((ExecutorService) executor.get(null)).submit(() -> { }).get();
	}

	/**
	 * Schedules notification id to fall due delay ms from now. It is returned so a test can
	 * compare its JSON with the stored content.
	 */
	private JPushLocalNotification save(long id, long delay) {
		JPushLocalNotification notification = new JPushLocalNotification();
		notification.setNotificationId(id);
		notification.setBroadcastTime(System.currentTimeMillis() + delay);
		notification.setContent("text " + id);
		scheduler.saveNotification(app, notification);
		return notification;
	}

	/**
	 * Reads the row straight from the store rather than through the scheduler. The assertion holds
	 * that an id has at most one row. When no row matches, startDeliversDueAndArmsUpcoming expects
	 * the record's id to be -1.
	 */
	private NotificationRecord stored(long id) {
		NotificationDatabase database = new NotificationDatabase(app);
		database.open(false);
		NotificationRecord record = new NotificationRecord();
		try (Cursor cursor = database.queryById(id, 0)) {
			assertTrue(cursor.getCount() <= 1);
			database.readRecord(cursor, record);
		}
		database.close();
		return record;
	}

	/** Lets the real and the looper's time pass: the scheduler compares wall-clock time. */
	private static void waitFor(long millis) throws InterruptedException {
		// Sleeping first moves the wall clock past the due time. Idling then runs the main-looper
		// tasks posted for that span.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void soonOneIsBroadcastWhenDueLaterOneWaits() throws Exception {
		// Runs what is already queued, so the check below sees only what save(2, ...) posts.
		shadowOf(Looper.getMainLooper()).idle();
		save(2, 600000);
		// A notification 600000 ms (ten minutes) away leaves no main-looper task pending, which
		// ZERO reports.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		save(1, 300);
		// Saving id 1 twice keeps a single pending entry, and the later save's content is the one
		// stored.
		JPushLocalNotification again = save(1, 300);
		assertEquals(1, stored(1).getPendingCount());
		// 400 ms passes id 1's 300 ms delay but not id 2's ten minutes. So exactly one broadcast
		// arrives, and only id 1's pending count drops to 0.
		waitFor(400);
		assertEquals(1, received.size());
		assertEquals(again.toJSON(), stored(1).getContent());
		assertEquals(0, stored(1).getPendingCount());
		assertEquals(1, stored(2).getPendingCount());
	}

	@Test
	public void consumedOneIsNotBroadcast() throws Exception {
		save(3, 300);
		// Consuming before the due time marks the row cancelled (flag 1), and no broadcast follows
		// even after the delay has passed.
		scheduler.consumeNotification(app, 3);
		waitFor(400);
		assertTrue(received.isEmpty());
		assertEquals(1, stored(3).getCancelFlag());
	}

	@Test
	public void startDeliversDueAndArmsUpcoming() throws Exception {
		NotificationDatabase database = new NotificationDatabase(app);
		database.open(true);
		// Rows are written directly, bypassing the scheduler: id 4 fell due a second ago and id 5
		// falls due a second from now.
		database.insert(4, 1, 0, 0, "{}", System.currentTimeMillis() - 1000, 0);
		database.insert(5, 1, 0, 0, "{}", System.currentTimeMillis() + 1000, 0);
		database.close();
		// init queues the start's delivery on the scheduler's executor. drain waits for it, and
		// idling the looper lets the past-due row's broadcast arrive.
		JPushInterface.init(app);
		drain();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, received.size());
		// 1200 ms passes id 5's due time, so its armed delivery raises the count to 2.
		waitFor(1200);
		assertEquals(2, received.size());
		// After verifyDatabase, delivered row 4 is no longer found, so stored() returns a record
		// whose id is -1.
		scheduler.verifyDatabase(app);
		assertEquals(-1, stored(4).getId());
		database.open(true);
		assertFalse(database.cleanUp());
		database.close();
	}

	@Test
	public void databaseHelperWithBlankTablesFailsQuietly() {
		DownloadInfo info = new DownloadInfo();
		info.messageId = "m1";
		// A value put under a key and then taken back must not throw. The test expects an empty
		// string rather than the "1" that was put.
		DatabaseHelper.putRecord(app, info, "key", "1");
		assertEquals("", DatabaseHelper.takeRecord(app, "key"));
	}
}
