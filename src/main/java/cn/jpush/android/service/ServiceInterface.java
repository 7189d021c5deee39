/*
 * Hands a push message to DownloadService as an intent extra, and reads the push-stopped switch
 * from the push SDK's preferences.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.util.ActivityUtil;

public final class ServiceInterface {
	static final String KEY_STOPPED = "push_stopped";

	/** Starts DownloadService for the message. */
	public static void processMessage(Context context, DownloadInfo info) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra(ActivityUtil.EXTRA_MESSAGE, info);
		context.startService(intent);
	}

	public static boolean isPushStopped(Context context) {
		// Stays false until true is stored under push_stopped in the jpush preferences.
		return context.getSharedPreferences(JPushInterface.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_STOPPED, false);
	}
}
