package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.service.LocalNotificationScheduler;
import cn.jpush.android.util.Logger;

import java.util.Set;

/**
 * The push SDK's public calls. There is no push server here: tags are kept in the app's own
 * preferences.
 */
public final class JPushInterface {

	public static final String PREFS_NAME = "jpush";
	static final String KEY_TAGS = "tags";

	public static void setDebugMode(boolean debug) {
		Logger.debugMode = debug;
	}

	/** Starts the scheduler for stored local notifications: those due are delivered, those due within five minutes armed. */
	public static void init(Context context) {
		Logger.d("JPushInterface", "init");
		LocalNotificationScheduler scheduler = LocalNotificationScheduler.getInstance(context);
		scheduler.scheduleAsync(context);
		scheduler.rescheduleUpcoming(context);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putStringSet(KEY_TAGS, tags).commit();
		callback.gotResult(0, null, tags);
	}
}
