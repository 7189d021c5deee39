/*
 * Where the adapter's bundled resources lie on the class path.
 */
package com.belsanex.cn.ganga.base;

public class IR
{
  public static String Base()
  {
    return "/assets/";
  }
}
