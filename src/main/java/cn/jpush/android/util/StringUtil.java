/*
 * Tells whether a string is null or has no characters.
 */
package cn.jpush.android.util;

public final class StringUtil {
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
