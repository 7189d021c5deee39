/*
 * Takes the host's init listener, which hears the channel's init result.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineInitListener;

public interface IInitListener
{
  void setInitListener(Context paramContext, SFOnlineInitListener paramSFOnlineInitListener);
}
