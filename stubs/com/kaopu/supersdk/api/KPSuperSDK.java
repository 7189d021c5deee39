/*
 * Stand-in for the Kaopu channel SDK (a sign-in and billing service, not rebuilt here). Init is
 * granted, sign-in answers with a stand-in account, logout reaches the registered logout callback,
 * a payment is kept and answered unpaid, exit has no dialog of its own, and uploaded role data is
 * kept. The lifecycle and proxy hooks do nothing.
 */
package com.kaopu.supersdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.kaopu.supersdk.callback.KPAuthCallBack;
import com.kaopu.supersdk.callback.KPExitCallBack;
import com.kaopu.supersdk.callback.KPLoginCallBack;
import com.kaopu.supersdk.callback.KPLogoutCallBack;
import com.kaopu.supersdk.callback.KPPayCallBack;
import com.kaopu.supersdk.model.UpLoadData;
import com.kaopu.supersdk.model.UserInfo;
import com.kaopu.supersdk.model.params.PayParams;

import java.util.UUID;

public class KPSuperSDK {
	// no billing service here: payments stay unpaid
	private static boolean paid = false;
	private static KPLogoutCallBack logoutCallBack;
	private static PayParams payParams;
	private static UpLoadData upLoadData;

	public static void onProxyCreate() {
	}

	public static void onProxyAttachBaseContext(Context context) {
	}

	public static void onProxyConfigurationChanged(Configuration configuration) {
	}

	public static void onCreate(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onNewIntent(Intent intent) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void release() {
	}

	public static void auth(Activity activity, String params, KPAuthCallBack callBack) {
		callBack.onAuthSuccess();
	}

	public static void registerLogoutCallBack(KPLogoutCallBack callBack) {
		logoutCallBack = callBack;
	}

	public static void login(Activity activity, KPLoginCallBack callBack, String params) {
		callBack.onLoginSuccess(new UserInfo("10001", "player10001", UUID.randomUUID().toString()));
	}

	public static void logoutAccount() {
		if (logoutCallBack != null) {
			logoutCallBack.onLogout();
		}
	}

	public static void pay(Activity activity, PayParams params, String extra, KPPayCallBack callBack) {
		payParams = params;
		if (paid) {
			callBack.onPaySuccess();
		} else {
			callBack.onPayFailed();
		}
	}

	public static void exitGame(KPExitCallBack callBack) {
		callBack.noDialogExit();
	}

	public static void upLoadUserGameData(Context context, UpLoadData data, int type) {
		upLoadData = data;
	}

	public static PayParams getPayParams() {
		return payParams;
	}

	public static UpLoadData getUpLoadData() {
		return upLoadData;
	}
}
