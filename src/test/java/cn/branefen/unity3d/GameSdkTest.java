/*
 * Drives the game's Unity-facing calls under Robolectric against a started MainActivity and checks
 * what reaches Unity through UnityPlayer.messages, each a JSON object with callbackType and code.
 * Before each test the recorded messages are cleared and GameSdk.gameActivity is pointed at the
 * fresh activity. Payment tests read back the PayParams and UpLoadData that KPSuperSDK kept, and
 * one test calls SFOnlineHelper.payExtend directly. Dialogs, toasts, logs, started intents and web
 * views are checked through Robolectric shadows.
 */
package cn.branefen.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.kaopu.supersdk.api.KPSuperSDK;
import com.kaopu.supersdk.manager.KPSuperSDKManager;
import com.kaopu.supersdk.model.UpLoadData;
import com.kaopu.supersdk.model.params.PayParams;
import com.unity3d.player.UnityPlayer;
import com.yunva.im.sdk.lib.YvLoginInit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

/** The game's calls as Unity makes them, with what Unity hears back. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
	private MainActivity activity;

	@Before
	public void start() {
		// Cleared before the activity is built, so the InitSDK message sent during setup is the
		// one message startRunsHooksAndReportsInit counts.
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// statics outlive the activity of an earlier test in the same sandbox
		GameSdk.gameActivity = activity;
	}

	static JSONObject lastMessage() throws Exception {
		// Parses the newest message sent to Unity. With no messages, index -1 makes get throw.
		return new JSONObject(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
	}

	/**
	 * Both checks read the newest message. The tests expect code 1 after a completed call and -1
	 * for a payment left unpaid.
	 */
	static void assertLast(String type, int code) throws Exception {
		assertEquals(type, lastMessage().getString("callbackType"));
		assertEquals(code, lastMessage().getInt("code"));
	}

	@Test
	public void startRunsHooksAndReportsInit() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertEquals("YOUR_YUNVA_APP_ID", YvLoginInit.getAppId());
		assertSame(RuntimeEnvironment.getApplication(), KPSuperSDKManager.getInstance().getContext().getApplicationContext());
		assertEquals(1, UnityPlayer.messages.size());
		assertLast("InitSDK", 1);
		assertTrue(GameSdk.SdkInitialized());
	}

	@Test
	public void loginSendsTokenAndAccount() throws Exception {
		GameSdk.login();
		assertLast("Login", 1);
		// The data is URL-safe Base64, so '-' and '_' are mapped back to '+' and '/' before a
		// default decode with flags 0.
		String token = new String(Base64.decode(lastMessage().getString("data").replace('-', '+').replace('_', '/'), 0));
		// Fields are joined by ##. One field is 36 hex digits and dashes, the text form of a UUID,
		// and every other field is fixed text.
		assertTrue(token, token.matches("null##null##0##null##null##null##null##null##[0-9a-f-]{36}##null##_V107"));
		assertEquals("10001", GameSdk.GetUserId());
		assertEquals("kaopu", GameSdk.getChanelCode());
		assertEquals("kaopu", GameSdk.GetChannel());
	}

	@Test
	public void loginBeforeInitDoesNothing() {
		// Forces the not-initialized state after setup's init, so login must send nothing and
		// leave GameSdk.login false.
		GameSdk.sSdkInitialized = false;
		UnityPlayer.messages.clear();
		GameSdk.login();
		assertTrue(UnityPlayer.messages.isEmpty());
		assertFalse(GameSdk.login);
	}

	@Test
	public void logoutReachesUnity() throws Exception {
		GameSdk.login();
		GameSdk.logout();
		assertLast("Logout", 1);
	}

	@Test
	public void payCarriesRoleDataAndAnswersUnpaid() throws Exception {
		// Arguments come in the game's order (id, level, name, server id, server name), and the
		// level "12" must be stored as the number 12.
		GameSdk.setRoleData("r1", "12", "Hero", "s1", "Server One");
		UpLoadData data = KPSuperSDK.getUpLoadData();
		assertEquals(Arrays.asList("r1", "Hero", "s1", "Server One"),
				Arrays.asList(data.getRoleId(), data.getRoleName(), data.getServerID(), data.getServerName()));
		assertEquals(12, data.getRoleLevel());

		// A 6 yuan price is expected to give amount 6.0, proportion 10 and no custom price, while
		// the 30 yuan call below switches to custom text.
		GameSdk.Pay(6, "gold60", "o1");
		PayParams params = KPSuperSDK.getPayParams();
		assertEquals(6.0, params.getAmount(), 0);
		assertEquals(Arrays.asList("Back end", "s1", "Hero", "元宝"),
				Arrays.asList(params.getGamename(), params.getGameserver(), params.getRolename(), params.getCurrencyname()));
		// 32 lowercase hex digits, a random UUID with its dashes removed by OrderCreator.
		assertTrue(params.getOrderid().matches("[0-9a-f]{32}"));
		assertEquals(10, params.getProportion());
		assertFalse(params.isCustomPrice());
		// With KPSuperSDK's paid flag left false, Unity hears code -1.
		assertLast("Pay", -1);

		GameSdk.Pay(30, "monthcard", "o2");
		assertTrue(KPSuperSDK.getPayParams().isCustomPrice());
		assertEquals("30.0元获得monthcard", KPSuperSDK.getPayParams().getCustomText());
	}

	@Test
	public void payWhenPaidReachesUnity() throws Exception {
		// The static paid field is set through reflection and restored in finally, because statics
		// outlive this test.
		Field paid = KPSuperSDK.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.set(null, true);
		try {
			GameSdk.Pay(6, "gold60", "o1");
			assertLast("Pay", 1);
		} finally {
			paid.set(null, false);
		}
	}

	@Test
	public void payWithoutPointReachesNoSdk() {
		GameSdk.Pay(6, "gold60", "o1");
		PayParams before = KPSuperSDK.getPayParams();
		UnityPlayer.messages.clear();
		// A price of 7 reaches neither the SDK nor Unity, so the stored params stay the very
		// object from the 6 yuan call.
		GameSdk.Pay(7, "gold60", "o2");
		assertSame(before, KPSuperSDK.getPayParams());
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void payExtendUsesRemainAsProportion() {
		final String[] result = new String[1];
		SFOnlinePayResultListener listener = new SFOnlinePayResultListener() {
			public void onSuccess(String s) {}
			public void onFailed(String s) { result[0] = s; }
			public void onOderNo(String s) {}
		};
		// 600 fen times count 2 gives an amount of 12.0 yuan. Remain "5" becomes proportion 5, the
		// item name becomes the currency name, and the listener hears "pay failed".
		SFOnlineHelper.payExtend(activity, 600, "diamond", "5", 2, "info", "url", listener);
		PayParams params = KPSuperSDK.getPayParams();
		assertEquals(12.0, params.getAmount(), 0);
		assertEquals("diamond", params.getCurrencyname());
		assertEquals(5, params.getProportion());
		assertEquals("pay failed", result[0]);

		// With remain "0" and count 1, the custom text starts with the 6.0 yuan amount and ends
		// with the item name.
		SFOnlineHelper.payExtend(activity, 600, "diamond", "0", 1, "info", "url", listener);
		assertEquals("6.0元获得diamond", KPSuperSDK.getPayParams().getCustomText());
	}

	@Test
	public void exitShowsGameDialogThatCancels() {
		GameSdk.Exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("退出游戏？", shadowOf(dialog).getMessage().toString());
		// The negative button dismisses the dialog. The main looper is idled so the dismissal is
		// processed before the check.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void setTagKeepsTags() {
		// Tags are split on underscores. The empty piece between the two underscores is not
		// stored, which leaves three tags.
		GameSdk.SetTag("5_10__15");
		assertEquals(new HashSet<>(Arrays.asList("5", "10", "15")),
				activity.getSharedPreferences("jpush", 0).getStringSet("tags", null));
		assertTrue(ShadowLog.getLogsForTag("Unity3DCallback").stream()
				.anyMatch(log -> log.msg.equals("Set tag and alias success")));
	}

	@Test
	public void smallCalls() {
		// No assertion follows, so this line only checks that SubmitPlayerData returns without
		// throwing.
		GameSdk.SubmitPlayerData("1700000000", "sig");
		GameSdk.showToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// Values come back as strings, so the number 2 reads "2". Text that is not JSON gives
		// null.
		assertEquals("2", GameSdk.getMapForJson("{\"a\":\"1\",\"b\":2}").get("b"));
		assertNull(GameSdk.getMapForJson("not json"));
	}

	@Test
	public void deviceCalls() {
		assertEquals(Build.MODEL, GTAndroidInterface.GetDeviceName());
		assertEquals("cn.branefen.unity3d", GTAndroidInterface.GetPackageName());
		assertTrue(GTAndroidInterface.GetAvailableMemory(activity) >= 0);
		assertTrue(GTAndroidInterface.GetTotalmemory(activity) > 0);
		assertTrue(GTAndroidInterface.ScreenWidth() > 0);
		assertTrue(GTAndroidInterface.ScreenHeight() > 0);
		assertEquals(android.os.Environment.getExternalStorageDirectory().getPath(), GTAndroidInterface.getSDKCardPath());

		// Expected to start a view intent carrying the APK MIME type.
		GTAndroidInterface.InstallAPK("/sdcard/game.apk");
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());

		GTAndroidInterface.OpenWebView("http://localhost/", 0, 100, 200, 100);
		// The web view is found by walking the decor view, and its layout width must match the
		// third number passed, 200.
		WebView web = findWebView((ViewGroup) activity.getWindow().getDecorView());
		assertEquals("http://localhost/", shadowOf(web).getLastLoadedUrl());
		assertEquals(200, web.getLayoutParams().width);
		GTAndroidInterface.CloseWebViews();
		// After closing, the web view must no longer have a parent.
		assertNull(web.getParent());
	}

	/**
	 * Depth-first search of the view tree that returns the first WebView met, or null when there
	 * is none.
	 */
	private static WebView findWebView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof WebView) {
				return (WebView) group.getChildAt(i);
			}
			if (group.getChildAt(i) instanceof ViewGroup) {
				WebView found = findWebView((ViewGroup) group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
