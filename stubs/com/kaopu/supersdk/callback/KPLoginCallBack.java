/*
 * Callback of the Kaopu channel SDK stand-in (a sign-in and billing service, not rebuilt here).
 */
package com.kaopu.supersdk.callback;

import com.kaopu.supersdk.model.UserInfo;

public interface KPLoginCallBack {
	void onLoginSuccess(UserInfo userInfo);
	void onLoginFailed();
	void onLoginCanceled();
}
