/*
 * Asks the channel how the game exits and tells the host listener.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public interface IExiter
{
  void exit(Activity paramActivity, SFOnlineExitListener paramSFOnlineExitListener);
}
