/*
 * Starts an extended payment; the PayInfo given is a PayExtendInfo.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IPayExtend
{
  void payExtend(Context paramContext, PayInfo paramPayInfo);
}
