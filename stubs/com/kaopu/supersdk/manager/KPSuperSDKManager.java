/*
 * Stand-in for the Kaopu channel SDK's manager (a sign-in and billing service, not rebuilt here):
 * it keeps the context the application initializes it with.
 */
package com.kaopu.supersdk.manager;

import android.content.Context;

public class KPSuperSDKManager {
	private static final KPSuperSDKManager instance = new KPSuperSDKManager();
	private Context context;

	public static KPSuperSDKManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
