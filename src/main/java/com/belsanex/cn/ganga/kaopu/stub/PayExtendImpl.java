/*
 * Extended payment flow. payExtend switches to the new PayExtendInfo and asks the base PayExtend
 * to create an order, with this object as DoAfter. afterSuccess then builds PayParams from that
 * info and KaopuConfig. Unlike ChargerImpl, no PayPoint is used: the item name also serves as the
 * currency name, and the info's remain string supplies the proportion.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import android.app.Activity;
import android.content.Context;

import com.kaopu.supersdk.api.KPSuperSDK;
import com.kaopu.supersdk.model.params.PayParams;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayExtend;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.kaopu.config.KaopuConfig;

import java.math.BigDecimal;

public final class PayExtendImpl
  extends PayExtend
  implements DoAfter
{
  PayExtendInfo payExtendInfo;
  private Context context;
  
  /**
   * The PayInfo must really be a PayExtendInfo, or the cast throws ClassCastException.
   */
  public PayExtendImpl(Context paramContext, PayInfo paramPayInfo)
  {
    this.context = paramContext;
    this.payExtendInfo = ((PayExtendInfo)paramPayInfo);
  }
  
  public final void afterFailed(String paramString, Exception paramException)
  {
    if (this.payExtendInfo.payCallback != null) {
      this.payExtendInfo.payCallback.onFailed(paramString);
    }
  }
  
  public final void afterSuccess(SFOrder paramSFOrder)
  {
    if (this.payExtendInfo.isCharge) {
      startPay(paramSFOrder);
    } else {
      startPay(paramSFOrder);
    }
  }
  
  private void startPay(SFOrder paramSFOrder)
  {
    PayParams localPayParams = new PayParams();
    // Same amount rule as ChargerImpl: unitPrice times defaultCount, built from fen and passed on
    // as a yuan double.
    SFMoney localSFMoney = SFMoney.createFromRMBFen(new BigDecimal(this.payExtendInfo.unitPrice));
    localSFMoney = localSFMoney.multiply(new BigDecimal(this.payExtendInfo.defaultCount));
    double d = localSFMoney.valueOfRMBYuan().doubleValue();
    
    localPayParams.setAmount(d);
    localPayParams.setGamename(KaopuConfig.getInstance().gameName);
    localPayParams.setGameserver(KaopuConfig.getInstance().getGameServer());
    localPayParams.setRolename(KaopuConfig.getInstance().getRoleName());
    localPayParams.setOrderid(paramSFOrder.orderId);
    localPayParams.setCurrencyname(this.payExtendInfo.itemName);
    // remain must parse as a decimal int, or NumberFormatException escapes startPay. For example,
    // "10" sets proportion 10 with a fixed price, and "0" switches to custom price text.
    int i = Integer.parseInt(this.payExtendInfo.remain);
    if (i != 0)
    {
      localPayParams.setProportion(i);
      localPayParams.setCustomPrice(false);
    }
    else
    {
      localPayParams.setCustomPrice(true);
      localPayParams.setCustomText(d + "元获得" + this.payExtendInfo.itemName);
    }
    // The context is cast to Activity, so payExtend must be given an Activity.
    KPSuperSDK.pay((Activity)this.context, localPayParams, "", new PayExtendCallback(this));
  }
  
  public final void payExtend(Context paramContext, PayInfo paramPayInfo)
  {
    this.context = paramContext;
    this.payExtendInfo.isCharge = false;
    this.payExtendInfo = ((PayExtendInfo)paramPayInfo);
    createOrder(paramContext, this.payExtendInfo, this, null);
  }
}
