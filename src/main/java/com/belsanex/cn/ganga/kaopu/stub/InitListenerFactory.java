/*
 * Keeps the host's init listener in a static field, so AuthCallback can reach it through
 * getInitListener when authentication finishes.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;

public class InitListenerFactory
  implements IInitListener
{
  private static SFOnlineInitListener mInitListener = null;
  
  /**
   * The context is ignored. A later call replaces the listener, and null clears it.
   */
  public void setInitListener(Context paramContext, SFOnlineInitListener paramSFOnlineInitListener)
  {
    mInitListener = paramSFOnlineInitListener;
  }
  
  public static SFOnlineInitListener getInitListener()
  {
    return mInitListener;
  }
}
