/*
 * A PayInfo for the extended payment, with the remain text that becomes the proportion.
 */
package com.belsanex.cn.ganga.base;

public class PayExtendInfo
  extends PayInfo
{
  public String remain;
}
