/*
 * Hears how the game exits: through the channel's own exit (onSDKExit), or by the game's own
 * dialog when the channel has none (onNoExiterProvide).
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener
{
  void onSDKExit(boolean paramBoolean);
  
  void onNoExiterProvide();
}
