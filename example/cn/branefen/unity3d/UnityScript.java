package cn.branefen.unity3d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Unity scripts' part, and no more: Robolectric starts the app from its manifest
 * (MyApplication, then MainActivity), and this calls GameSdk as a Unity script would. The
 * UnityPlayer stand-in prints each message the game sends back to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScript {
	@Test
	public void play() {
		Robolectric.buildActivity(MainActivity.class).setup();
		GameSdk.login();
		GameSdk.setRoleData("1001", "12", "Hero", "s1", "Server One");
		GameSdk.Pay(6, "gold60", "order-1");
		GameSdk.SetTag("5_10_15");
		GameSdk.Exit();
	}
}
