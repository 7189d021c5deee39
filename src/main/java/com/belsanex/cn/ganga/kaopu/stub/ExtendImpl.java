/*
 * Stores role name and server id in KaopuConfig for later payments. It then uploads role data to
 * KPSuperSDK as an UpLoadData parsed by Gson from a JSON string.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import android.content.Context;

import com.google.gson.Gson;
import com.kaopu.supersdk.api.KPSuperSDK;
import com.kaopu.supersdk.model.UpLoadData;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.kaopu.config.KaopuConfig;

public final class ExtendImpl
  implements IExtend
{
  /**
   * The arguments map, in order, to roleId, roleName, roleLevel, serverID and serverName. The
   * fourth argument, not the fifth, becomes KaopuConfig's game server.
   */
  public final void setRoleData(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    KaopuConfig.getInstance().setRoleName(paramString2);
    KaopuConfig.getInstance().setGameServer(paramString4);
    Gson localGson = new Gson();
    
    // string values are written through Gson so quotes and backslashes are escaped
    String str = "{\"serverName\":" + localGson.toJson(String.valueOf(paramString5)) + "," + "\"roleName\":" + localGson.toJson(String.valueOf(paramString2)) + "," + 
      "\"serverID\":" + localGson.toJson(String.valueOf(paramString4)) + "," + "\"roleId\":" + localGson.toJson(String.valueOf(paramString1)) + "," + "\"roleLevel\":" + paramString3 + "}";
    
    // roleLevel is inserted unquoted, so the third argument must itself be valid JSON, such as 12,
    // or fromJson throws. String.valueOf turns null names into the text "null".
    UpLoadData localUpLoadData = (UpLoadData)localGson.fromJson(str, UpLoadData.class);
    
    KPSuperSDK.upLoadUserGameData(paramContext, localUpLoadData, 1);
  }
  
  public final void setData(Context paramContext, String paramString, Object paramObject) {}
}
