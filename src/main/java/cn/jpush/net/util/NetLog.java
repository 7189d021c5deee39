package cn.jpush.net.util;

import android.util.Log;

/** The network code's log: errors and warnings go to the Android log under the tag NetLog. */
public final class NetLog {

    private static final String TAG = "NetLog";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
