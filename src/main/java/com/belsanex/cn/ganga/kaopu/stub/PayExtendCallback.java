/*
 * Forwards extended payment results to the payCallback of whatever PayExtendInfo PayExtendImpl
 * holds when the result arrives, as PayCallback does for ChargerImpl.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import android.util.Log;

import com.kaopu.supersdk.callback.KPPayCallBack;

final class PayExtendCallback
  implements KPPayCallBack
{
  private PayExtendImpl payExtend;
  
  PayExtendCallback(PayExtendImpl paramPayExtendImpl)
  {
    this.payExtend = paramPayExtendImpl;
  }
  
  public final void onPaySuccess()
  {
    this.payExtend.payExtendInfo.payCallback.onSuccess("pay success");
    Log.e("kaopu", "pay success");
  }
  
  public final void onPayFailed()
  {
    this.payExtend.payExtendInfo.payCallback.onFailed("pay failed");
    Log.e("kaopu", "pay failed");
  }
  
  public final void onPayCancel()
  {
    this.payExtend.payExtendInfo.payCallback.onFailed("pay failed");
    Log.e("kaopu", "pay cancel");
  }
}
