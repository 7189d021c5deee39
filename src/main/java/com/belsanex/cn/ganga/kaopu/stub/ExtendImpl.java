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
   * serverId, not serverName, becomes KaopuConfig's game server.
   */
  public final void setRoleData(Context paramContext, String roleId, String roleName, String roleLevel, String serverId, String serverName)
  {
    KaopuConfig.getInstance().setRoleName(roleName);
    KaopuConfig.getInstance().setGameServer(serverId);
    Gson localGson = new Gson();
    
    // string values are written through Gson so quotes and backslashes are escaped
    String json = "{\"serverName\":" + localGson.toJson(String.valueOf(serverName)) + "," + "\"roleName\":" + localGson.toJson(String.valueOf(roleName)) + "," + 
      "\"serverID\":" + localGson.toJson(String.valueOf(serverId)) + "," + "\"roleId\":" + localGson.toJson(String.valueOf(roleId)) + "," + "\"roleLevel\":" + roleLevel + "}";
    
    // roleLevel is inserted unquoted, so it must itself be valid JSON, such as 12,
    // or fromJson throws. String.valueOf turns null names into the text "null".
    UpLoadData localUpLoadData = localGson.fromJson(json, UpLoadData.class);
    
    KPSuperSDK.upLoadUserGameData(paramContext, localUpLoadData, 1);
  }
  
  public final void setData(Context paramContext, String paramString, Object paramObject) {}
}
