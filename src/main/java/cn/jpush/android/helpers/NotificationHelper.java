package cn.jpush.android.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;

public final class NotificationHelper {
	public static void show(Activity activity, String text) {
		new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
	}

	/** True when the package is installed, at the given version name if one is given. */
	public static boolean isAppInstalled(String packageName, String version, Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return version == null || version.equals(info.versionName);
		} catch (Exception e) {
			return false;
		}
	}
}
