/*
 * Relays exit outcomes to the host listener: exitSuccess becomes onSDKExit(true), and noDialogExit
 * becomes onNoExiterProvide. A null listener turns both into no-ops.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import com.kaopu.supersdk.callback.KPExitCallBack;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

final class ExitCallback
  implements KPExitCallBack
{
  private final SFOnlineExitListener listener;
  
  ExitCallback(SFOnlineExitListener paramSFOnlineExitListener)
  {
    this.listener = paramSFOnlineExitListener;
  }
  
  public final void exitSuccess()
  {
    if (this.listener != null) {
      this.listener.onSDKExit(true);
    }
  }
  
  public final void noDialogExit()
  {
    if (this.listener != null) {
      this.listener.onNoExiterProvide();
    }
  }
}
