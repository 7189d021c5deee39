/*
 * Forwards the host activity's lifecycle events to KPSuperSDK one for one. onCreate also starts
 * authentication with an AuthCallback bound to the activity, and registers a LogoutCallback. Init
 * results and logout or account-switch events then come back through those classes.
 * hasRequiredClass lets AuthCallback report init only when the activity's class loader can load
 * the named class.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.kaopu.supersdk.api.KPSuperSDK;
import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IUtils;

public final class KaopuActivityStub
  implements IActivityStub
{
  /**
   * Character codes of a fully qualified class name. IUtils.bytesToString turns them into a string
   * both for loading and for the warning log.
   */
  private static final byte[] requiredClassName = { 
    99, 111, 109, 46, 98, 101, 108, 115, 97, 110, 101, 120, 46, 99, 110, 46, 103, 97, 110, 103, 97, 46, 98, 97, 115, 101, 46, 73, 73, 110, 105, 
    
    116, 76, 105, 115, 116, 101, 110, 101, 114 };
  
  public final void applicationInit(Activity paramActivity) {}
  
  public final void applicationDestroy(Activity paramActivity) {}
  
  public final void onActivityResult(Activity paramActivity, int requestCode, int resultCode, Intent paramIntent)
  {
    KPSuperSDK.onActivityResult(requestCode, resultCode, paramIntent);
  }
  
  public final void onCreate(Activity paramActivity)
  {
    KPSuperSDK.onCreate(paramActivity);
    // The second argument is null. The outcome arrives later on AuthCallback.
    KPSuperSDK.auth(paramActivity, null, new AuthCallback(paramActivity));
    KPSuperSDK.registerLogoutCallBack(new LogoutCallback());
  }
  
  /**
   * loadClass throws for an absent class rather than returning null, so false normally comes from
   * the catch, which logs a warning.
   */
  static boolean hasRequiredClass(Activity paramActivity)
  {
    try
    {
      Class localClass = paramActivity.getClassLoader().loadClass(IUtils.bytesToString(requiredClassName));
      if (localClass != null) {
        return true;
      }
    }
    catch (Exception localException)
    {
      Log.w("kaopu", IUtils.bytesToString(requiredClassName) + " not found");
    }
    return false;
  }
  
  public final void onDestroy(Activity paramActivity)
  {
    KPSuperSDK.release();
    KPSuperSDK.onDestroy(paramActivity);
  }
  
  public final void onNewIntent(Intent paramIntent)
  {
    KPSuperSDK.onNewIntent(paramIntent);
  }
  
  public final void onPause(Activity paramActivity)
  {
    KPSuperSDK.onPause(paramActivity);
  }
  
  public final void onRestart(Activity paramActivity)
  {
    KPSuperSDK.onRestart(paramActivity);
  }
  
  public final void onResume(Activity paramActivity)
  {
    KPSuperSDK.onResume(paramActivity);
  }
  
  public final void onStop(Activity paramActivity)
  {
    KPSuperSDK.onStop(paramActivity);
  }
}
