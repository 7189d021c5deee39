package cn.jpush.android.util;

import android.net.Uri;

public final class FileNameUtil {
	/** The last path segment of the URL. */
	public static String getFileName(String url) {
		return Uri.parse(url).getLastPathSegment();
	}
}
