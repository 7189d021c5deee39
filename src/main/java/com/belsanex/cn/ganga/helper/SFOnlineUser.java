/*
 * A signed-in player: the app's channel id, the account id in that channel and the login token.
 */
package com.belsanex.cn.ganga.helper;

public class SFOnlineUser
{
  private final String channelId;
  private final String channelUserId;
  private final String token;
  
  public SFOnlineUser(String paramString1, String paramString2, String paramString3)
  {
    this.channelId = paramString1;
    this.channelUserId = paramString2;
    this.token = paramString3;
  }
  
  public String getChannelId()
  {
    return this.channelId;
  }
  
  public String getChannelUserId()
  {
    return this.channelUserId;
  }
  
  public String getToken()
  {
    return this.token;
  }
}
