/*
 * Routes extended payments to one lazily created PayExtendImpl. The first call's arguments build
 * it, and every call, including the first, then runs payExtend with its own arguments.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IPayExtend;
import com.belsanex.cn.ganga.base.PayInfo;

public class PayExtendFactory
  implements IPayExtend
{
  private PayExtendImpl payExtend;
  
  public void payExtend(Context paramContext, PayInfo paramPayInfo)
  {
    if (this.payExtend == null) {
      this.payExtend = new PayExtendImpl(paramContext, paramPayInfo);
    }
    this.payExtend.payExtend(paramContext, paramPayInfo);
  }
}
