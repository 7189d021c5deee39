/*
 * An amount of money kept in fen (1/100 yuan).
 */
package com.belsanex.cn.ganga.base;

import java.math.BigDecimal;

public final class SFMoney
{
  /**
   * Kept exactly as given; multiply stores the unrounded BigDecimal product, with no scale forced
   * on it.
   */
  private final BigDecimal fen;
  
  private SFMoney(BigDecimal paramBigDecimal)
  {
    this.fen = paramBigDecimal;
  }
  
  public static SFMoney createFromRMBFen(BigDecimal paramBigDecimal)
  {
    return new SFMoney(paramBigDecimal);
  }
  
  public SFMoney multiply(BigDecimal paramBigDecimal)
  {
    return new SFMoney(this.fen.multiply(paramBigDecimal));
  }
  
  public BigDecimal valueOfRMBYuan()
  {
    // Moves the decimal point two places left without rounding: 600 fen gives 6.00 yuan.
    return this.fen.movePointLeft(2);
  }
}
