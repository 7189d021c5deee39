/*
 * Signs the player in and out and reports to one host listener.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

public interface IUserManager
{
  void login(Activity paramActivity, Object paramObject);
  
  void logout(Activity paramActivity, Object paramObject);
  
  void setUserListener(Activity paramActivity, SFOnlineLoginListener paramSFOnlineLoginListener);
}
