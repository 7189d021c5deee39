/*
 * Reports the result of KPSuperSDK.auth to the host's init listener as "success" or "fail", with
 * an empty message. Both paths report only when hasRequiredClass succeeds and a listener has been
 * set; otherwise the result is only logged.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import android.app.Activity;
import android.util.Log;

import com.kaopu.supersdk.callback.KPAuthCallBack;

final class AuthCallback
  implements KPAuthCallBack
{
  private final Activity activity;
  
  AuthCallback(Activity paramActivity)
  {
    this.activity = paramActivity;
  }
  
  public final void onAuthSuccess()
  {
    Log.e("kaopu", "init success!");
    if ((KaopuActivityStub.hasRequiredClass(this.activity)) && 
      (InitListenerFactory.getInitListener() != null)) {
      InitListenerFactory.getInitListener().onResponse("success", "");
    }
  }
  
  public final void onAuthFailed()
  {
    Log.e("kaopu", "init failed!");
    if ((KaopuActivityStub.hasRequiredClass(this.activity)) && 
      (InitListenerFactory.getInitListener() != null)) {
      InitListenerFactory.getInitListener().onResponse("fail", "");
    }
  }
}
