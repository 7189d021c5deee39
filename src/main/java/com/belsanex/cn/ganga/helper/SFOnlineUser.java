/*
 * A signed-in player: the app's channel id, the account id in that channel and the login token.
 */
package com.belsanex.cn.ganga.helper;

public class SFOnlineUser
{
  private final String channelId;
  private final String channelUserId;
  private final String token;
  
  public SFOnlineUser(String channelId, String channelUserId, String token)
  {
    this.channelId = channelId;
    this.channelUserId = channelUserId;
    this.token = token;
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
