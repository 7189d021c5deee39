/*
 * Holds names as arrays of character codes that are turned into strings where they are used.
 * KaopuConfig appends resourceName to a base path to find its configuration resource.
 */
package com.belsanex.cn.ganga.kaopu.config;

public final class ConfigNames
{
  /**
   * Read with new String(byte[]) in the default charset. Every value is below 128, so any
   * ASCII-compatible charset decodes it to the same path.
   */
  public static final byte[] resourceName = { 111, 110, 108, 105, 110, 101, 95, 97, 110, 100, 114, 111, 105, 100, 
    95, 99, 111, 109, 
    109, 111, 110, 95, 107, 97, 111, 112, 117, 46, 100, 97, 116, 97 };
  
  public static final byte[] reservedName = { 
    99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 99, 110, 46, 103, 97, 110, 103, 97, 46, 107, 97, 111, 112, 117, 46, 115, 116, 
    117, 98, 46, 65, 100, 97, 112, 116, 101, 114, 70, 97, 99, 116, 111, 114, 121 };
  
  public static final byte[] spareName = { 
    99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 99, 110, 46, 103, 97, 110, 103, 97, 46, 107, 97, 111, 112, 117, 46, 115, 116, 
    117, 98, 46, 73, 110, 105, 116, 76, 105, 115, 116, 
    101, 110, 101, 114, 70, 97, 99, 116, 111, 114, 121 };
  
  public static final byte[] extraName = { 
    99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 99, 110, 46, 103, 97, 110, 103, 97, 46, 107, 97, 111, 112, 117, 46, 115, 116, 
    117, 98, 46, 80, 97, 121, 69, 120, 116, 101, 110, 100, 
    70, 97, 99, 116, 111, 114, 121 };
}
