/*
 * Forwards process-level lifecycle events to KPSuperSDK. attachBaseContext initializes
 * KPSuperSDKManager with the base context and then calls the proxy attach hook. onCreate and
 * onConfigurationChanged each call the superclass first and then the matching KPSuperSDK proxy
 * method.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.kaopu.supersdk.api.KPSuperSDK;
import com.kaopu.supersdk.manager.KPSuperSDKManager;

public class SFOnlineApplication
  extends Application
{
  private String TAG = "kaopu";
  
  public void onCreate()
  {
    Log.e(this.TAG, "oncreate");
    super.onCreate();
    KPSuperSDK.onProxyCreate();
  }
  
  protected void attachBaseContext(Context paramContext)
  {
    Log.d(this.TAG, "onAttachBase:" + paramContext + ";app:" + paramContext.getApplicationContext());
    super.attachBaseContext(paramContext);
    // This runs after super.attachBaseContext and before the proxy hook. Android calls
    // attachBaseContext before onCreate, so the manager is already initialized when onProxyCreate
    // runs.
    KPSuperSDKManager.getInstance().init(paramContext);
    KPSuperSDK.onProxyAttachBaseContext(paramContext);
  }
  

  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    Log.d(this.TAG, "onConfiguration");
    super.onConfigurationChanged(paramConfiguration);
    KPSuperSDK.onProxyConfigurationChanged(paramConfiguration);
  }
}
