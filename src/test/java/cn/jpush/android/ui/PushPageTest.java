/*
 * Tests the JavaScript bridge of push pages. Each test builds a PushActivity, or its
 * PopWinActivity subtype, from a DownloadInfo through ActivityUtil.buildIntent. It then takes the
 * PushActivityHandler that the page registered on its WebView under JS_INTERFACE, and calls its
 * methods as page scripts would. Results are read from Robolectric shadows: started activities and
 * services, broadcasts, notifications, toasts, dialogs, WebView loads, and lines logged under the
 * PushReport tag.
 */
package cn.jpush.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.branefen.unity3d.MainActivity;
import cn.jpush.android.PushConfig;
import cn.jpush.android.activity.PushActivityHandler;
import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.data.PushCustomData;
import cn.jpush.android.data.PushDownloadInfo;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A push page's actions, as its scripts call them through the handler. */
@RunWith(RobolectricTestRunner.class)
public class PushPageTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Every page gets message id m1, which the PushReport lines such as "action m1 7" carry, and
	 * HTML that its WebView loads first. The third buildIntent argument is true only for the
	 * pop-up window type. setup() runs the page through create, start and resume, so its WebView
	 * and handler exist before a test calls them.
	 */
	private PushActivity page(Class<? extends PushActivity> type, DownloadInfo info) {
		info.messageId = "m1";
		info.content = "<p>hello</p>";
		Intent intent = ActivityUtil.buildIntent(app, info, type == PopWinActivity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static PushActivityHandler handler(PushActivity page) {
		// The cast holds only while the page registers a PushActivityHandler as its JavaScript
		// interface.
		return (PushActivityHandler) shadowOf(page.webView).getJavascriptInterface(PushActivity.JS_INTERFACE);
	}

	private static boolean logged(String message) {
		// True when any PushReport line equals the message exactly.
		return ShadowLog.getLogsForTag("PushReport").stream().anyMatch(log -> log.msg.equals(message));
	}

	@Test
	public void pageShowsMessageAndCloses() {
		PushActivity page = page(PushActivity.class, new DownloadInfo());
		assertEquals("<p>hello</p>", shadowOf(page.webView).getLastLoadDataWithBaseURL().data);
		// notifyPushActivity reloads the WebView once, and finishActivity closes the page.
		handler(page).notifyPushActivity();
		assertEquals(1, shadowOf(page.webView).getReloadInvocations());
		handler(page).finishActivity();
		assertTrue(page.isFinishing());

		page = page(PushActivity.class, new DownloadInfo());
		// openPage starts another activity on the URL and finishes the page that called it.
		handler(page).openPage("http://localhost/page");
		assertEquals(Uri.parse("http://localhost/page"), shadowOf(app).getNextStartedActivity().getData());
		assertTrue(page.isFinishing());

		PushActivity popWin = page(PopWinActivity.class, new DownloadInfo());
		// On the pop-up window, updatePopWin loads the new HTML into the same WebView.
		handler(popWin).updatePopWin("<b>new</b>");
		assertEquals("<b>new</b>", shadowOf(popWin.webView).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void pageStartsActivitiesAndBroadcasts() {
		PushActivityHandler handler = handler(page(PushActivity.class, new DownloadInfo()));
		// A class name that does not resolve starts nothing, while a real one starts that activity
		// by component.
		handler.launchActivity("no.such.Activity", "x");
		assertNull(shadowOf(app).getNextStartedActivity());
		handler.launchActivity(MainActivity.class.getName(), "x");
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// startIntentAction and sendAction both give their intent the app's package as a category;
		// the first starts an activity and the second sends a broadcast.
		handler.startIntentAction("cn.test.OPEN", "x");
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("cn.test.OPEN", started.getAction());
		assertTrue(started.hasCategory(app.getPackageName()));

		handler.sendAction("cn.test.SEND");
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("cn.test.SEND", sent.getAction());
		assertTrue(sent.hasCategory(app.getPackageName()));
	}

	@Test
	public void pageShowsNotificationToastAndDialog() {
		PushActivityHandler handler = handler(page(PushActivity.class, new DownloadInfo()));
		handler.showNotification("Title", "Text", "15");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
		// 7 combines Notification.DEFAULT_SOUND (1), DEFAULT_VIBRATE (2) and DEFAULT_LIGHTS (4).
		assertEquals(7, notification.defaults);

		handler.showToast("toast");
		assertEquals("toast", ShadowToast.getTextOfLatestToast());
		handler.showDialog("dialog");
		assertEquals("dialog", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With dialogs turned off, showDialog shows nothing, so the latest dialog is still the
		// first one. The static flag is restored in finally so that later tests see dialogs again.
		PushConfig.dialogEnabled = false;
		try {
			handler.showDialog("hidden");
			assertEquals("dialog", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		} finally {
			PushConfig.dialogEnabled = true;
		}
	}

	@Test
	public void handleResultReportsAndCloses() {
		PushActivity page = page(PushActivity.class, new DownloadInfo());
		// Code "7" is logged as the action and, with both flags false, no status is logged and the
		// page stays open. A code that is not a number is logged as 1100, and true flags log
		// status 0 and finish the page.
		handler(page).handleResult("7", "false", "false");
		assertTrue(logged("action m1 7"));
		assertFalse(logged("status m1 0"));
		assertFalse(page.isFinishing());
		handler(page).handleResult("bad", "true", "true");
		assertTrue(logged("action m1 1100"));
		assertTrue(logged("status m1 0"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void processDataByMessageType() throws Exception {
		PushDownloadInfo download = new PushDownloadInfo();
		// For a PushDownloadInfo without a file, processData starts DownloadService, and the info
		// passed along carries the given URL.
		handler(page(PushActivity.class, download)).processData("http://localhost/app.apk");
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals("http://localhost/app.apk", ((PushDownloadInfo) service.getSerializableExtra(ActivityUtil.EXTRA_MESSAGE)).url);

		PushDownloadInfo downloaded = new PushDownloadInfo();
		downloaded.filePath = new File(app.getFilesDir(), "app.apk").getPath();
		PushActivity page = page(PushActivity.class, downloaded);
		// Once filePath is set, processAndFinish starts an activity on that file's Uri instead of
		// downloading. It logs status 1 and finishes the page.
		handler(page).processAndFinish("0", "");
		assertEquals(Uri.fromFile(new File(downloaded.filePath)), shadowOf(app).getNextStartedActivity().getData());
		assertTrue(logged("status m1 1"));
		assertTrue(page.isFinishing());
		assertNull(shadowOf(app).getNextStartedService());

		PushCustomData custom = new PushCustomData();
		custom.filePath = "page.html";
		// Custom data with a file path opens another PushActivity.
		handler(page(PushActivity.class, custom)).processData("");
		assertEquals(PushActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// A plain DownloadInfo is none of the handled types, so processData starts neither an
		// activity nor a service.
		handler(page(PushActivity.class, new DownloadInfo())).processData("");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
