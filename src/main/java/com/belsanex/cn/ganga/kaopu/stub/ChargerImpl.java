/*
 * Runs a payment in two stages. pay or charge stores the PayInfo and asks the base Charger to
 * create an order, with this object as DoAfter. afterSuccess then matches a PayPoint from
 * KaopuConfig and calls KPSuperSDK.pay with the amount, game, server, role, order id and currency.
 * The payInfo and context fields are shared by these stages and by PayCallback, so the latest call
 * decides where results are reported. Order creation errors arrive in afterFailed.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.kaopu.supersdk.api.KPSuperSDK;
import com.kaopu.supersdk.model.params.PayParams;
import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.kaopu.config.KaopuConfig;
import com.belsanex.cn.ganga.kaopu.config.PayPoint;

import java.math.BigDecimal;
import java.util.Iterator;

public final class ChargerImpl
  extends Charger
  implements DoAfter
{
  PayInfo payInfo;
  private PayPoint pointOfPay = null;
  private Context context;
  
  public final void pay(Context paramContext, PayInfo paramPayInfo)
  {
    this.context = paramContext;
    // isCharge is the only difference between pay and charge, and afterSuccess takes the same path
    // for both.
    paramPayInfo.isCharge = false;
    this.payInfo = paramPayInfo;
    createOrder(paramContext, paramPayInfo, this, null);
  }
  
  public final void charge(Context paramContext, PayInfo paramPayInfo)
  {
    this.context = paramContext;
    paramPayInfo.isCharge = true;
    this.payInfo = paramPayInfo;
    createOrder(paramContext, paramPayInfo, this, null);
  }
  
  public final void afterFailed(String paramString, Exception paramException)
  {
    // When payCallback is null, the failure message goes nowhere.
    if (this.payInfo.payCallback != null) {
      this.payInfo.payCallback.onFailed(paramString);
    }
  }
  
  public final void afterSuccess(SFOrder paramSFOrder)
  {
    if (this.payInfo.isCharge) {
      startPay(paramSFOrder);
    } else {
      startPay(paramSFOrder);
    }
  }
  
  private void startPay(SFOrder paramSFOrder)
  {
    PayPoint localPayPoint = null;
    Iterator localIterator = KaopuConfig.getInstance().getPoints().iterator();
    // first point for this item whose price is the order total or 0
    while (localIterator.hasNext())
    {
      PayPoint localCandidate = (PayPoint)localIterator.next();
      // Price and unitPrice are in the same unit. Example: unitPrice 600 with defaultCount 2
      // matches a point for that item priced 1200, or one priced 0.
      if ((localCandidate.itemName.equals(this.payInfo.itemName)) && 
        ((localCandidate.price == this.payInfo.unitPrice * this.payInfo.defaultCount) || (localCandidate.price == 0)))
      {
        localPayPoint = localCandidate;
        break;
      }
    }
    if (localPayPoint == null) {
      new Exception("DONT FIND PAY POINT");
    }
    this.pointOfPay = localPayPoint;
    // When no point matches, this only logs. KPSuperSDK.pay is not called and the caller's
    // payCallback hears nothing.
    if (this.pointOfPay == null)
    {
      Log.e("kaopu", "no point find");
    }
    else
    {
      PayParams localPayParams = new PayParams();
      // The total is unitPrice times defaultCount, built as money from fen and read back as a yuan
      // double for setAmount.
      SFMoney localSFMoney = SFMoney.createFromRMBFen(new BigDecimal(this.payInfo.unitPrice));
      localSFMoney = localSFMoney.multiply(new BigDecimal(this.payInfo.defaultCount));
      double d = localSFMoney.valueOfRMBYuan().doubleValue();
      
      localPayParams.setAmount(d);
      localPayParams.setGamename(KaopuConfig.getInstance().gameName);
      localPayParams.setGameserver(KaopuConfig.getInstance().getGameServer());
      localPayParams.setRolename(KaopuConfig.getInstance().getRoleName());
      localPayParams.setOrderid(paramSFOrder.orderId);
      localPayParams.setCurrencyname(this.pointOfPay.currencyName);
      // A non-zero proportion is passed on with a fixed price. A zero proportion switches to a
      // custom price whose text is the yuan amount, a fixed phrase and the item name.
      int i = this.pointOfPay.proportion;
      if (i != 0)
      {
        localPayParams.setProportion(i);
        localPayParams.setCustomPrice(false);
      }
      else
      {
        localPayParams.setCustomPrice(true);
        localPayParams.setCustomText(d + "元获得" + this.payInfo.itemName);
      }
      // The stored context is cast to Activity, so pay and charge must be given an Activity.
      KPSuperSDK.pay((Activity)this.context, localPayParams, "", new PayCallback(this));
    }
  }
}
