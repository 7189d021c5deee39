package cn.jpush.android.helpers;

import android.content.Context;
import android.util.Log;

/**
 * Reports a message's results. There is no push server here: each report is written to the app log.
 */
public final class PushHelper {
	public static final String TAG = "PushReport";

	public static void report(String messageId, int code, Context context) {
		Log.i(TAG, "report " + messageId + " " + code);
	}

	public static void reportActionResult(String messageId, int code, Context context) {
		Log.i(TAG, "action " + messageId + " " + code);
	}

	public static void reportWithData(String messageId, int code, String data, Context context) {
		Log.i(TAG, "report " + messageId + " " + code + " " + data);
	}
}
