/*
 * Small shared helpers. getChannelId reads the channel id the app ships with from the manifest's
 * application meta-data, or null when it is missing. bytesToString turns character codes into a
 * string, as KaopuConfig's new String(bytes) does.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class IUtils
{
  private static final String CHANNEL_ID_KEY = "com.belsanex.cn.ganga.CHANNEL_ID";
  
  public static String getChannelId(Context paramContext)
  {
    try
    {
      ApplicationInfo localApplicationInfo = paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), PackageManager.GET_META_DATA);
      if ((localApplicationInfo.metaData != null) && (localApplicationInfo.metaData.get(CHANNEL_ID_KEY) != null)) {
        return String.valueOf(localApplicationInfo.metaData.get(CHANNEL_ID_KEY));
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
    return null;
  }
  
  public static String bytesToString(byte[] paramArrayOfByte)
  {
    return new String(paramArrayOfByte);
  }
}
