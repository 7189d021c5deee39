/*
 * Lazily builds one process-wide configuration from a bundled resource. loadConfigStream reads the
 * resource bytes into an IPW buffer. getInstance decodes those bytes, checks a header constant,
 * and then reads a game name and a counted list of PayPoint records. Server and role name are not
 * in the file: ExtendImpl sets them at runtime, and the payment classes read all three when
 * building PayParams. Any read or format error is caught, so getInstance still returns an
 * instance, possibly with a null name and no points.
 */
package com.belsanex.cn.ganga.kaopu.config;

import com.belsanex.cn.ganga.base.IBH;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.IR;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class KaopuConfig
{
  /**
   * Becomes non-null on the first getInstance call, even when loading fails.
   */
  private static KaopuConfig instance = null;
  
  public String gameName;
  private String gameServer;
  private String roleName;
  /**
   * Holds PayPoint objects in file order. getPoints returns this same live list rather than a
   * copy.
   */
  private ArrayList points = new ArrayList();
  
  public final String getGameServer()
  {
    return this.gameServer;
  }
  
  public final void setGameServer(String paramString)
  {
    this.gameServer = paramString;
  }
  
  public final String getRoleName()
  {
    return this.roleName;
  }
  
  public final void setRoleName(String paramString)
  {
    this.roleName = paramString;
  }
  
  public final List getPoints()
  {
    return this.points;
  }
  
  public static KaopuConfig getInstance()
  {
    if (instance == null)
    {
      instance = new KaopuConfig();
      try
      {
        byte[] arrayOfByte = IBH.decodeXorVB1(loadConfigStream().toByteArray(), 7);
        IPR localIPR = new IPR(arrayOfByte);
        // A stream whose first 32-bit value differs from this constant is rejected. The throw
        // lands in the catch below and leaves the instance without a name or points.
        if (localIPR.readI32() != -1995896575) {
          throw new Exception();
        }
        // only the last of these four values is kept
        instance.gameName = localIPR.readUTF8AsStringWithLength(2);
        instance.gameName = localIPR.readUTF8AsStringWithLength(2);
        instance.gameName = localIPR.readUTF8AsStringWithLength(2);
        instance.gameName = localIPR.readUTF8AsStringWithLength(2);
        
        // Record count, followed by that many records. Each record is item name, price, proportion
        // (unsigned 16-bit) and currency name, read in exactly this order.
        int i = localIPR.readI32();
        for (int j = 0; j < i; j++)
        {
          PayPoint localPayPoint = new PayPoint();
          localPayPoint.itemName = localIPR.readUTF8AsStringWithLength(2);
          localPayPoint.price = localIPR.readI32();
          localPayPoint.proportion = localIPR.readU16();
          localPayPoint.currencyName = localIPR.readUTF8AsStringWithLength(2);
          instance.points.add(localPayPoint);
        }
      }
      catch (Throwable localThrowable)
      {
        // This catches Throwable, so a null buffer from loadConfigStream also ends here. Only a
        // stack trace is printed, and later calls return the partly filled instance without
        // reading again.
        new Exception("don't find the necessary configuration file").printStackTrace();
      }
    }
    return instance;
  }
  
  private static IPW loadConfigStream()
  {
    InputStream localInputStream = null;
    try
    {
      String str = IR.Base() + new String(ConfigNames.resourceName);
      localInputStream = KaopuConfig.class.getResourceAsStream(str);
      IPW localIPW = new IPW();
      byte[] arrayOfByte = new byte[1024];
      // Copies in 1024-byte chunks until read returns -1.
      for (int i = localInputStream.read(arrayOfByte, 0, arrayOfByte.length); i >= 0; i = localInputStream.read(arrayOfByte, 0, arrayOfByte.length)) {
        localIPW.write(arrayOfByte, 0, i);
      }
      return localIPW;
    }
    catch (Throwable localThrowable1) {}finally
    {
      if (localInputStream != null) {
        try
        {
          localInputStream.close();
        }
        catch (Throwable localThrowable3) {}
      }
    }
    // Reached only when opening or reading fails. This includes a missing resource, where
    // getResourceAsStream gives null and the read throws.
    return null;
  }
}
