/*
 * Hears the channel's init result: tag is "success" or "fail".
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineInitListener
{
  void onResponse(String tag, String value);
}
