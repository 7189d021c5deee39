/*
 * Forwards payment results to the payCallback of whatever PayInfo ChargerImpl holds when the
 * result arrives. Success maps to onSuccess. Failure and cancel both map to onFailed with the same
 * "pay failed" text.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import android.util.Log;

import com.kaopu.supersdk.callback.KPPayCallBack;

final class PayCallback
  implements KPPayCallBack
{
  private ChargerImpl charger;
  
  PayCallback(ChargerImpl paramChargerImpl)
  {
    this.charger = paramChargerImpl;
  }
  
  public final void onPaySuccess()
  {
    this.charger.payInfo.payCallback.onSuccess("pay success");
    Log.e("kaopu", "pay success");
  }
  
  public final void onPayFailed()
  {
    this.charger.payInfo.payCallback.onFailed("pay failed");
    Log.e("kaopu", "pay failed");
  }
  
  public final void onPayCancel()
  {
    this.charger.payInfo.payCallback.onFailed("pay failed");
    Log.e("kaopu", "pay cancel");
  }
}
