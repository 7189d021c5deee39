/*
 * Reads the configuration format in order: big-endian numbers, and strings stored as a length of
 * the given byte count followed by that many UTF-8 bytes. Reading past the end throws.
 */
package com.belsanex.cn.ganga.base;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class IPR
{
  private final ByteBuffer buffer;
  
  public IPR(byte[] paramArrayOfByte)
  {
    this.buffer = ByteBuffer.wrap(paramArrayOfByte);
  }
  
  public int readI32()
  {
    return this.buffer.getInt();
  }
  
  public int readU16()
  {
    return this.buffer.getShort() & 0xFFFF;
  }
  
  public String readUTF8AsStringWithLength(int paramInt)
  {
    int i = 0;
    for (int j = 0; j < paramInt; j++) {
      i = i << 8 | this.buffer.get() & 0xFF;
    }
    byte[] arrayOfByte = new byte[i];
    this.buffer.get(arrayOfByte);
    return new String(arrayOfByte, StandardCharsets.UTF_8);
  }
}
