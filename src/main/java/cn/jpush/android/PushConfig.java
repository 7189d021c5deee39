package cn.jpush.android;

/**
 * Switches of the push SDK: dialogEnabled lets a push page show dialogs.
 */
public final class PushConfig {
	public static boolean dialogEnabled = true;
}
