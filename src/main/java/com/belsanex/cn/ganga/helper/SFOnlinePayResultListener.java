/*
 * Hears a payment's order number and its result.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener
{
  void onSuccess(String paramString);
  
  void onFailed(String paramString);
  
  void onOderNo(String paramString);
}
