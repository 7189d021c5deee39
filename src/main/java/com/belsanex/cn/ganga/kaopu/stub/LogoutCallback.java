/*
 * Turns Kaopu logout and account-switch events into the host's onLogout and updates
 * UserManagerImpl.loginInProgress.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import android.util.Log;

import com.kaopu.supersdk.callback.KPLogoutCallBack;

final class LogoutCallback
  implements KPLogoutCallBack
{
  /**
   * A switch leaves loginInProgress true, so UserManagerImpl.login ignores requests until a login
   * callback clears the flag.
   */
  public final void onSwitch()
  {
    UserManagerImpl.getUserListener().onLogout("onlogout");
    UserManagerImpl.loginInProgress = true;
    Log.e("kaopu", "onSwitch!");
  }
  
  public final void onLogout()
  {
    UserManagerImpl.getUserListener().onLogout("onlogout");
    UserManagerImpl.loginInProgress = false;
    Log.e("kaopu", "onLogout!");
  }
}
