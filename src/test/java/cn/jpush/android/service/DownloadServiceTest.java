/*
 * Runs DownloadService, DownloadTask and NotificationDownloadListener under Robolectric against
 * local servers. Before each test a JDK HttpServer on a free loopback port answers every request
 * with a three-byte body; plainServer adds a raw socket server that answers only fixed statuses.
 * Messages built by message go through ServiceInterface.processMessage, and the service is rebuilt
 * from the intent that call started. Results are read from the entity's flags, the notification
 * manager, PushReport log lines, the status runTask returns and files under the app's files
 * directory.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.data.PushCustomData;
import cn.jpush.android.data.PushDownloadInfo;
import cn.jpush.android.util.ActivityUtil;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;

/** Downloads as DownloadService runs them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private String url;
	private ServerSocket plainServer;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system choose a free port, and the real port is read back into url after
		// start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets status 200 and the three bytes of "apk", with a declared length of 3.
		server.createContext("/", exchange -> {
			byte[] body = "apk".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
	}

	@After
	public void stop() throws IOException {
		// Stops at once with no delay. The raw server exists only in tests that called
		// plainServer.
		server.stop(0);
		if (plainServer != null) {
			plainServer.close();
		}
	}

	/** A server that, whatever the request's headers, answers the given statuses in turn (the last from then on), with no body. */
	private String plainServer(int... statuses) throws IOException {
		// Backlog of 50, bound to loopback on a free port.
		plainServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			// i counts accepted connections and picks the status. With 416 and 404, the first
			// request gets 416 and every later one 404.
			for (int i = 0; !plainServer.isClosed(); i++) {
				try (Socket client = plainServer.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
					// Reads and discards request lines up to the blank line that ends the headers,
					// so the reply comes after the whole request head.
					for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
					}
					int status = statuses[Math.min(i, statuses.length - 1)];
					// There is no body, and closing the socket at the end of the try ends the
					// response.
					client.getOutputStream().write(("HTTP/1.1 " + status + " X\r\nConnection: close\r\n\r\n").getBytes());
				}
				catch (IOException e) {
					// Any IOException ends the thread, including the one accept throws once the
					// socket is closed.
					return;
				}
			}
		}).start();
		return "http://127.0.0.1:" + plainServer.getLocalPort() + "/app.apk";
	}

	/** Runs a task to its end on this thread; gives the status it ends with. */
	private int runTask(PushDownloadInfo info, Bundle sizes) {
		// An array lets the anonymous listener store the status. It stays 0 if onFinished never
		// runs.
		int[] status = {0};
		new DownloadTask(app, info, sizes, new DownloadListener() {
			public void onFinished(int end) {
				status[0] = end;
			}

			public void onProgress(long completed, long total) {
			}

			public void onComplete(String fileName, boolean overwriteExisting) {
			}
		}, 0);
		return status[0];
	}

	private static PushDownloadInfo message(String name, String url, int retryCount) {
		PushDownloadInfo info = new PushDownloadInfo();
		// The report log lines carry this id, and its hashCode is the notification id checked in
		// the first test.
		info.messageId = "d1";
		info.name = name;
		info.url = url;
		info.retryCount = retryCount;
		return info;
	}

	private ServiceController<DownloadService> service(DownloadInfo info) {
		ServiceInterface.processMessage(app, info);
		// The test takes the intent that processMessage started from the shadow application and
		// builds the service from it, with only onCreate called.
		return Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create();
	}

	private static boolean logged(String message) {
		// Lines must match exactly, trailing spaces included.
		return ShadowLog.getLogsForTag("PushReport").stream().anyMatch(log -> log.msg.equals(message));
	}

	@Test
	public void runReportsProgressAndEndsWithStatus2() throws Exception {
		ServiceController<DownloadService> controller = service(message("game", url, 1));
		DownloadService service = controller.get();
		// The intent is handled off the test thread, so the loop polls until the service has taken
		// an entity.
		controller.startCommand(0, 1);
		while (service.entity == null) {
			Thread.sleep(10);
		}
		Thread.sleep(200);
		int id = "d1".hashCode();
		// Idling the main looper for two seconds lets posted notification work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotNull(shadowOf(service.notificationManager).getNotification(id));
		// the task's header names are blank, so the server refuses the request, and the retry ends it
		long deadline = System.currentTimeMillis() + 20000;
		// Waits up to 20 seconds for the retry to finish the entity.
		while (!service.entity.finished && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertTrue(service.entity.finished);
		assertTrue(service.entity.completed);
		assertTrue(logged("report d1 1011"));
		// Report 1011 is expected with no trailing text and 1022 with one trailing space.
		assertTrue(logged("report d1 1022 "));
		assertNull(shadowOf(service.notificationManager).getNotification(id));
		// A finished entity must be in neither the pending nor the downloading collection.
		assertFalse(DownloadService.pending.contains(service.entity) || DownloadService.downloadingEntities.contains(service.entity));
	}

	@Test
	public void refusedBeforeConnecting() {
		// Each of these messages must end before any connection: a name climbing out of the
		// directory, an empty URL, zero retries and a non-HTTP scheme.
		for (PushDownloadInfo info : new PushDownloadInfo[] {message("../../escape", url, 5), message("game", "", 5), message("game", url, 0),
				message("game", "nohttp://127.0.0.1/app.apk", 5)}) {
			ServiceController<DownloadService> controller = service(info);
			long start = System.currentTimeMillis();
			controller.get().onHandleIntent(controller.getIntent());
			// The 3 second bound checks that onHandleIntent returns without waiting out retries.
			assertTrue(System.currentTimeMillis() - start < 3000);
			assertTrue(controller.get().entity.finished);
			assertTrue(controller.get().entity.completed);
		}
		// "push/../../escape" under the files directory would resolve to this file.
		assertFalse(new File(app.getFilesDir().getParentFile(), "escape").exists());
	}

	@Test
	public void completeFileUpdatesMessageAndOpensIt() {
		// This local shadows the field, so the application is reached through this.app below.
		PushDownloadInfo app = message("game", url, 5);
		app.appPackageName = this.app.getPackageName();
		DownloadService service = service(app).get();
		service.entity = app;
		// onComplete is called directly, with overwriteExisting false for the APK.
		new NotificationDownloadListener(service, false, 1).onComplete("/data/game.apk", false);
		assertTrue(app.downloaded && app.finished && app.appInstalled);
		assertEquals("/data/game.apk", app.apkPath);
		assertTrue(logged("report d1 1003"));
		// The APK path is opened as a file URI in a started activity.
		assertEquals(Uri.fromFile(new File("/data/game.apk")), shadowOf(this.app).getNextStartedActivity().getData());

		PushCustomData custom = new PushCustomData();
		custom.messageId = "c1";
		service.entity = custom;
		// For custom data the path goes into filePath, and report 1013 is logged.
		new NotificationDownloadListener(service, false, 2).onComplete("/data/page.html", true);
		assertEquals("/data/page.html", custom.filePath);
		assertTrue(logged("report c1 1013"));
	}

	@Test
	public void networkErrorBeforeAnySizeCountsDownTheSmallestRetries() throws Exception {
		// the task's blank header names make this server refuse each request: a network error
		ServiceController<DownloadService> controller = service(message("game", url, -1));
		// onHandleIntent runs on its own thread because the retries would hold up the test.
		Thread run = new Thread(() -> controller.get().onHandleIntent(controller.getIntent()));
		run.start();
		// Polls until the entity exists and its retryCount has moved off -1.
		while (controller.get().entity == null || controller.get().entity.retryCount == -1) {
			Thread.sleep(10);
		}
		Thread.sleep(200);
		// Starting from -1, the network error leaves retryCount at 10.
		assertEquals(10, controller.get().entity.retryCount);
		// Clearing the static running flag lets the task stop, and the interrupt wakes any sleep.
		// The flag is set back to true because statics outlive this test.
		DownloadTask.running = false;
		run.interrupt();
		run.join();
		DownloadTask.running = true;
	}

	@Test
	public void serverAnswersEndTheTask() throws Exception {
		// The partial file for the name "game" under files/push, which the resumed cases use.
		File part = new File(app.getFilesDir(), "push/game");
		// a file missing on the server, fresh and resumed
		String missing = plainServer(404);
		// A 404 ends the task with status 3, both with no saved size and with a saved size of 10
		// for this URL.
		assertEquals(3, runTask(message("game", missing, -1), new Bundle()));
		Bundle sizes = new Bundle();
		sizes.putLong(missing, 10L);
		assertEquals(3, runTask(message("game", missing, -1), sizes));
		plainServer.close();

		// a resumed range the server refuses drops the part and its size, and starts afresh
		String refused = plainServer(416, 404);
		Files.write(part.toPath(), new byte[] {1, 2});
		sizes.putLong(refused, 10L);
		// The first request meets 416 and the fresh one 404, so the end status is still 3.
		assertEquals(3, runTask(message("game", refused, -1), sizes));
		assertFalse(part.exists() || sizes.containsKey(refused));
		plainServer.close();

		// an existing file checked against a server that gives no length
		Files.write(part.toPath(), new byte[] {1, 2});
		// An existing two-byte file and a 200 with no length end with status 2.
		assertEquals(2, runTask(message("game", plainServer(200), 5), new Bundle()));
	}
}
