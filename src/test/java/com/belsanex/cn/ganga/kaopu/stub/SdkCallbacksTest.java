/*
 * Tests how the SDK callbacks pass channel events to Unity. Each event ends as a JSON message in
 * UnityPlayer.messages, which a test reads by index. start() builds MainActivity, sets it as
 * GameSdk's activity and signs in once, then clears the messages so each test sees only its own.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.branefen.unity3d.GameSdk;
import cn.branefen.unity3d.MainActivity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the channel SDK reports on its own: failed or cancelled sign-in, and account switch. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallbacksTest {
	private MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameSdk.gameActivity = activity;
		GameSdk.login();
		UnityPlayer.messages.clear();
	}

	private static JSONObject message(int index) throws Exception {
		return new JSONObject(UnityPlayer.messages.get(index));
	}

	@Test
	public void failedOrCancelledLoginReachesUnity() throws Exception {
		new LoginCallback(new UserManagerImpl(), activity).onLoginFailed();
		new LoginCallback(new UserManagerImpl(), activity).onLoginCanceled();
		for (int i = 0; i < 2; i++) {
			assertEquals("Login", message(i).getString("callbackType"));
			assertEquals(-1, message(i).getInt("code"));
		}
		assertEquals("login cancel", message(1).getString("data"));
	}

	@Test
	public void accountSwitchBlocksLoginUntilCleared() throws Exception {
		// After an account switch, login sends nothing, so the count stays at 1, until a cancelled
		// sign-in arrives. The next login then reports code 1 and leaves loginInProgress false.
		new LogoutCallback().onSwitch();
		assertEquals("Logout", message(0).getString("callbackType"));
		GameSdk.login();
		assertEquals(1, UnityPlayer.messages.size());
		new LoginCallback(new UserManagerImpl(), activity).onLoginCanceled();
		GameSdk.login();
		assertEquals(1, message(2).getInt("code"));
		assertFalse(UserManagerImpl.loginInProgress);
	}
}
