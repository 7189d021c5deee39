/*
 * One payment as the game asks for it. unitPrice is in fen; the total is unitPrice times
 * defaultCount.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public class PayInfo
{
  public boolean isCharge;
  public SFOnlinePayResultListener payCallback;
  public String itemName;
  public int unitPrice;
  public int defaultCount;
  public String callBackInfo;
  public String callBackUrl;
}
