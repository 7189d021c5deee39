/*
 * Hears whether an order was created for a payment.
 */
package com.belsanex.cn.ganga.base;

public interface DoAfter
{
  void afterSuccess(SFOrder paramSFOrder);
  
  void afterFailed(String paramString, Exception paramException);
}
