/*
 * Builds the paths of the push, custom and named download folders inside the app's files
 * directory; it creates no folder.
 */
package cn.jpush.android.util;

import android.content.Context;

import java.io.File;

/**
 * Download folders under the app's files.
 */
public final class PathUtil {
	public static String getPushDownloadDir(Context context) {
		return new File(context.getFilesDir(), "push").getPath();
	}

	public static String getCustomDownloadDir(Context context) {
		return new File(context.getFilesDir(), "custom").getPath();
	}

	public static String getDownloadDir(Context context, String name) {
		return new File(new File(context.getFilesDir(), "download"), name).getPath();
	}
}
