/*
 * Turns a Kaopu login result into calls on UserManagerImpl and clears loginInProgress in every
 * case. On success, the user id and username are passed unchanged, and the other UserInfo fields
 * are packed into one encoded token for ISFOnlineUserHoloder.createUser.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.kaopu.supersdk.callback.KPLoginCallBack;
import com.kaopu.supersdk.model.UserInfo;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

final class LoginCallback
  implements KPLoginCallBack
{
  private final Activity activity;
  private UserManagerImpl userManager;
  
  LoginCallback(UserManagerImpl paramUserManagerImpl, Activity paramActivity)
  {
    this.userManager = paramUserManagerImpl;
    this.activity = paramActivity;
  }
  
  public final void onLoginSuccess(UserInfo paramUserInfo)
  {
    String username = paramUserInfo.getUsername();
    String userId = paramUserInfo.getUserid();
    String deviceType = paramUserInfo.getDevicetype();
    String imei = paramUserInfo.getImei();
    int r = paramUserInfo.getR();
    String tag = paramUserInfo.getTag();
    String tagId = paramUserInfo.getTagid();
    String appId = paramUserInfo.getAppid();
    String channelKey = paramUserInfo.getChannelKey();
    String openId = paramUserInfo.getOpenid();
    String token = paramUserInfo.getToken();
    String version = paramUserInfo.getVersion();
    Log.e("ganga", "version:" + version);
    
    // Joins the fields with "##" in a fixed order, ending with the version and the literal
    // "##_V107"; a null field appears as "null". With NO_WRAP the output has no line breaks.
    // Replacing + with - and / with _ gives the URL-safe alphabet, while = padding is kept.
    String encodedToken = Base64.encodeToString((deviceType + "##" + imei + "##" + r + "##" + tag + "##" + tagId + "##" + appId + "##" + channelKey + "##" + openId + "##" + token + "##" + version + "##_V107").getBytes(), Base64.NO_WRAP).replaceAll("\\+", "\\-").replaceAll("/", "_");
    
    SFOnlineUser localSFOnlineUser = ISFOnlineUserHoloder.createUser(this.activity, userId, username, encodedToken);
    
    this.userManager.onLoginSuccess(localSFOnlineUser, "success");
    UserManagerImpl.loginInProgress = false;
  }
  
  public final void onLoginFailed()
  {
    this.userManager.onLoginFailed("login fail", "failed");
    UserManagerImpl.loginInProgress = false;
    Log.e("kaopu", "登录失败");
  }
  
  public final void onLoginCanceled()
  {
    this.userManager.onLoginFailed("login cancel", "cancel");
    UserManagerImpl.loginInProgress = false;
    Log.e("kaopu", "登录取消");
  }
}
