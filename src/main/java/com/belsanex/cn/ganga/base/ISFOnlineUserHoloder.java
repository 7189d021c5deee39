/*
 * Makes the host's user for a signed-in channel account, tagged with the app's channel id.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

public class ISFOnlineUserHoloder
{
  public static SFOnlineUser createUser(Activity paramActivity, String userId, String username, String token)
  {
    return new SFOnlineUser(IUtils.getChannelId(paramActivity), userId, token);
  }
}
