/*
 * Hands exit handling to KPSuperSDK.exitGame and sends its answer to the host listener through
 * ExitCallback.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import android.app.Activity;

import com.kaopu.supersdk.api.KPSuperSDK;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public final class ExiterImpl
  implements IExiter
{
  public final void exit(Activity paramActivity, SFOnlineExitListener paramSFOnlineExitListener)
  {
    KPSuperSDK.exitGame(new ExitCallback(paramSFOnlineExitListener));
  }
}
