/*
 * Callback of the Kaopu channel SDK stand-in (a sign-in and billing service, not rebuilt here).
 */
package com.kaopu.supersdk.callback;

public interface KPExitCallBack {
	void exitSuccess();
	void noDialogExit();
}
