/*
 * Hears sign-in results and logouts.
 */
package com.belsanex.cn.ganga.helper;

/**
 * Registered with the user manager by SFOnlineHelper.setLoginListener; login and logout results
 * arrive here.
 */
public interface SFOnlineLoginListener
{
  void onLoginSuccess(SFOnlineUser paramSFOnlineUser, Object paramObject);
  
  void onLoginFailed(String paramString, Object paramObject);
  
  void onLogout(Object paramObject);
}
