/*
 * Receives the host activity's lifecycle events.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;

/**
 * SFOnlineHelper forwards each host activity callback here through adapterFactory.activityStub();
 * onNewIntent alone gets no activity, because the helper drops that argument, and onActivityResult
 * gets both codes unchanged.
 */
public interface IActivityStub
{
  void onCreate(Activity paramActivity);
  
  void onPause(Activity paramActivity);
  
  void onResume(Activity paramActivity);
  
  void onStop(Activity paramActivity);
  
  void onRestart(Activity paramActivity);
  
  void onDestroy(Activity paramActivity);
  
  void onNewIntent(Intent paramIntent);
  
  void onActivityResult(Activity paramActivity, int requestCode, int resultCode, Intent paramIntent);
}
