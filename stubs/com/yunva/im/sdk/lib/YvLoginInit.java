/*
 * Stand-in for the Yunva voice SDK's start hook (an outside service, not rebuilt here): it logs
 * and keeps the app id it is given.
 */
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.util.Log;

public class YvLoginInit {
	private static String appId;

	public static void initApplicationOnCreate(Application application, String id) {
		appId = id;
		Log.i("yunva", "init " + id);
	}

	public static String getAppId() {
		return appId;
	}
}
