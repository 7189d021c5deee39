package cn.jpush.android.util;

import android.util.Log;

/**
 * The push SDK's log. The calls without arguments carry no message and log nothing; of the
 * (tag, message) calls, verbose and d log only in debug mode.
 */
public final class Logger {

	public static boolean debugMode = false;

	public static void debug() {
	}

	public static void error() {
	}

	public static void warn() {
	}

	public static void info() {
	}

	public static void verbose() {
	}

	public static void failure() {
	}

	public static void networkError() {
	}

	public static void downloadError() {
	}

	public static void trace() {
	}

	public static void e() {
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void verbose(String tag, String message) {
		if (debugMode) {
			Log.v(tag, message);
		}
	}

	public static void d(String tag, String message) {
		if (debugMode) {
			Log.d(tag, message);
		}
	}
}
