/*
 * Starts a payment (pay) or a top-up (charge) for the given PayInfo.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface ICharger
{
  void pay(Context paramContext, PayInfo paramPayInfo);
  
  void charge(Context paramContext, PayInfo paramPayInfo);
}
