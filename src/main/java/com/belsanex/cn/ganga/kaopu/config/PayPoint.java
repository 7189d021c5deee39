/*
 * Plain record for one configured payment point. KaopuConfig fills it and ChargerImpl matches it.
 */
package com.belsanex.cn.ganga.kaopu.config;

public final class PayPoint
{
  public String itemName;
  public int price;
  public int proportion;
  public String currencyName;
}
