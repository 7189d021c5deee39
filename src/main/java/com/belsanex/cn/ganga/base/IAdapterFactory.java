/*
 * Hands out the adapter's parts that SFOnlineHelper calls through.
 */
package com.belsanex.cn.ganga.base;

public interface IAdapterFactory
{
  ICharger charger();
  
  IActivityStub activityStub();
  
  IExiter exiter();
  
  IUserManager userManager();
  
  IExtend extend();
}
