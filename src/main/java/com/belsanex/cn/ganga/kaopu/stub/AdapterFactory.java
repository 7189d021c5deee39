/*
 * Hands out the adapter implementations, creating each one on first request and returning the same
 * object afterwards. Each accessor checks only its own field, so the charger, activity stub,
 * exiter, user manager and extension each exist once per factory.
 */
package com.belsanex.cn.ganga.kaopu.stub;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.IUserManager;

public class AdapterFactory
  implements IAdapterFactory
{
  /**
   * One ChargerImpl serves every payment, and it keeps only the latest PayInfo. A new pay or
   * charge therefore replaces what an earlier payment's callbacks will read.
   */
  private ChargerImpl chargerImpl;
  private KaopuActivityStub activityStubImpl;
  private ExiterImpl exiterImpl;
  private UserManagerImpl userManagerImpl;
  private ExtendImpl extend;
  
  public ICharger charger()
  {
    if (this.chargerImpl == null) {
      this.chargerImpl = new ChargerImpl();
    }
    return this.chargerImpl;
  }
  
  public IActivityStub activityStub()
  {
    if (this.activityStubImpl == null) {
      this.activityStubImpl = new KaopuActivityStub();
    }
    return this.activityStubImpl;
  }
  
  public IExiter exiter()
  {
    if (this.exiterImpl == null) {
      this.exiterImpl = new ExiterImpl();
    }
    return this.exiterImpl;
  }
  
  public IUserManager userManager()
  {
    if (this.userManagerImpl == null) {
      this.userManagerImpl = new UserManagerImpl();
    }
    return this.userManagerImpl;
  }
  
  public IExtend extend()
  {
    if (this.extend == null) {
      this.extend = new ExtendImpl();
    }
    return this.extend;
  }
}
