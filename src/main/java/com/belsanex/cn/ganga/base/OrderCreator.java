/*
 * Creates the order for a payment, shared by Charger and PayExtend. There is no order server
 * here, so the order is made on the device: each call gets a new order id, which is reported to
 * the PayInfo's payCallback and then handed to doAfter.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import java.util.UUID;

abstract class OrderCreator
{
  protected final void createOrder(Context paramContext, PayInfo paramPayInfo, DoAfter paramDoAfter, Object paramObject)
  {
    SFOrder localSFOrder = new SFOrder();
    localSFOrder.orderId = UUID.randomUUID().toString().replace("-", "");
    if (paramPayInfo.payCallback != null) {
      paramPayInfo.payCallback.onOderNo(localSFOrder.orderId);
    }
    paramDoAfter.afterSuccess(localSFOrder);
  }
}
