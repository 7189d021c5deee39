/*
 * Undoes the XOR the configuration resource is stored with.
 */
package com.belsanex.cn.ganga.base;

public class IBH
{
  public static byte[] decodeXorVB1(byte[] paramArrayOfByte, int paramInt)
  {
    byte[] arrayOfByte = new byte[paramArrayOfByte.length];
    for (int i = 0; i < paramArrayOfByte.length; i++) {
      arrayOfByte[i] = ((byte)(paramArrayOfByte[i] ^ paramInt));
    }
    return arrayOfByte;
  }
}
