/*
 * Stand-in for the Unity engine's player (the host program, not rebuilt here). It holds the
 * activity the game runs in and receives the messages the Android side sends to Unity scripts:
 * each is printed as one line and kept in order so a run can read them.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;
	public static final List<String> messages = new ArrayList<>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("Unity " + gameObject + "." + method + ": " + message);
		messages.add(message);
	}
}
