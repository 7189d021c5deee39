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
    String str1 = paramUserInfo.getUsername();
    String str2 = paramUserInfo.getUserid();
    String str3 = paramUserInfo.getDevicetype();
    String str4 = paramUserInfo.getImei();
    int i = paramUserInfo.getR();
    String str5 = paramUserInfo.getTag();
    String str6 = paramUserInfo.getTagid();
    String str7 = paramUserInfo.getAppid();
    String str8 = paramUserInfo.getChannelKey();
    String str9 = paramUserInfo.getOpenid();
    String str10 = paramUserInfo.getToken();
    String str11 = paramUserInfo.getVersion();
    Log.e("ganga", "version:" + str11);
    
    // Joins the fields with "##" in a fixed order, ending with the version and the literal
    // "##_V107"; a null field appears as "null". Base64 flag 2 is NO_WRAP, so the output has no
    // line breaks. Replacing + with - and / with _ gives the URL-safe alphabet, while = padding is
    // kept.
    String str12 = Base64.encodeToString((str3 + "##" + str4 + "##" + i + "##" + str5 + "##" + str6 + "##" + str7 + "##" + str8 + "##" + str9 + "##" + str10 + "##" + str11 + "##_V107").getBytes(), 2).replaceAll("\\+", "\\-").replaceAll("/", "_");
    
    SFOnlineUser localSFOnlineUser = ISFOnlineUserHoloder.createUser(this.activity, str2, str1, str12);
    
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
