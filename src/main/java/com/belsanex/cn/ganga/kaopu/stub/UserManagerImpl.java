/*
 * Starts login and logout and relays login outcomes to one host listener held statically, so
 * LoginCallback and LogoutCallback reach the same listener. The static loginInProgress flag is
 * shared with those callbacks: login skips the SDK call while the flag is true.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import android.app.Activity;

import com.kaopu.supersdk.api.KPSuperSDK;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class UserManagerImpl
  implements IUserManager, SFOnlineLoginListener
{
  private static SFOnlineLoginListener userListener;
  public static boolean loginInProgress = false;
  
  public final void login(Activity paramActivity, Object paramObject)
  {
    // Nothing in this class sets the flag. Only LogoutCallback.onSwitch blocks logins, until a
    // login or logout callback clears it again.
    if (!loginInProgress) {
      KPSuperSDK.login(paramActivity, new LoginCallback(this, paramActivity), "");
    }
  }
  
  public final void logout(Activity paramActivity, Object paramObject)
  {
    KPSuperSDK.logoutAccount();
  }
  
  public final void setUserListener(Activity paramActivity, SFOnlineLoginListener paramSFOnlineLoginListener)
  {
    userListener = paramSFOnlineLoginListener;
  }
  
  /**
   * Each relay checks for null, so results that arrive before setUserListener is called are
   * dropped.
   */
  public final void onLogout(Object paramObject)
  {
    if (userListener != null) {
      userListener.onLogout(paramObject);
    }
  }
  
  public final void onLoginSuccess(SFOnlineUser paramSFOnlineUser, Object paramObject)
  {
    if (userListener != null) {
      userListener.onLoginSuccess(paramSFOnlineUser, paramObject);
    }
  }
  
  public final void onLoginFailed(String paramString, Object paramObject)
  {
    if (userListener != null) {
      userListener.onLoginFailed(paramString, paramObject);
    }
  }
  
  public static SFOnlineLoginListener getUserListener()
  {
    return userListener;
  }
}
