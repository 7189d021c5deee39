/*
 * Passes role data and other game data on to the channel.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend
{
  void setRoleData(Context paramContext, String roleId, String roleName, String roleLevel, String serverId, String serverName);
  
  void setData(Context paramContext, String paramString, Object paramObject);
}
