package cn.jpush.android.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.ui.PopWinActivity;
import cn.jpush.android.ui.PushActivity;

import java.io.File;

/**
 * Intents and notifications of the push pages and downloads.
 */
public final class ActivityUtil {
	/** The extra that carries a DownloadInfo to a push page or the download service. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	private static final String CHANNEL_ID = "jpush";

	/** Broadcasts the action to this app: its package as category, the permission its package plus the suffix. */
	public static void sendAction(Context context, String permissionSuffix, String action) {
		Intent intent = new Intent(action);
		intent.addCategory(context.getPackageName());
		context.sendBroadcast(intent, context.getPackageName() + permissionSuffix);
	}

	public static void openPage(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openFile(Context context, String path) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The intent that opens the message's page, as a pop-up window or a full page. */
	public static Intent buildIntent(Context context, DownloadInfo info, boolean popWin) {
		Intent intent = new Intent(context, popWin ? PopWinActivity.class : PushActivity.class);
		intent.putExtra(EXTRA_MESSAGE, info);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** A notification builder on the push channel; style is the notification's defaults (sound, vibration, lights). */
	public static Notification.Builder newNotification(Context context, int style) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		return builder.setSmallIcon(android.R.drawable.stat_notify_chat).setDefaults(style);
	}

	public static void showNotification(Activity activity, String title, String content, int style) {
		Notification notification = newNotification(activity, style).setContentTitle(title).setContentText(content)
				.setAutoCancel(true).build();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify((title + content).hashCode(), notification);
	}

	/** The installed app's package and version as text, or "" when it is not installed. */
	public static String getAppInfo(Context context, String appId) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(appId, 0);
			return info.packageName + "," + info.versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
