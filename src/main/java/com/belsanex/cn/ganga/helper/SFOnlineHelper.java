/*
 * The game's one entry to the channel adapter. It creates the adapter's factories once and calls
 * through them: lifecycle events go to the activity stub, sign-in to the user manager, exit to the
 * exiter, role data to the extension, and payments to the charger or the extended payment.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.IInitListener;
import com.belsanex.cn.ganga.base.IPayExtend;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.kaopu.stub.AdapterFactory;
import com.belsanex.cn.ganga.kaopu.stub.InitListenerFactory;
import com.belsanex.cn.ganga.kaopu.stub.PayExtendFactory;

/**
 * Every member is static, so the three factories below are made once when the class loads and
 * shared by all callers.
 */
public class SFOnlineHelper
{
  /**
   * Each method asks this factory for its part at call time rather than keeping the part here.
   */
  private static final IAdapterFactory adapterFactory = new AdapterFactory();
  /**
   * Used only by onCreate, to register the host's init listener with the channel.
   */
  private static final IInitListener initListener = new InitListenerFactory();
  /**
   * Extended payments go through this object and never through adapterFactory's charger.
   */
  private static final IPayExtend payExtend = new PayExtendFactory();
  
  public static void onCreate(Activity paramActivity, SFOnlineInitListener paramSFOnlineInitListener)
  {
    // The init listener is registered before the stub's onCreate runs, so the listener is already
    // in place during the create step.
    initListener.setInitListener(paramActivity, paramSFOnlineInitListener);
    adapterFactory.activityStub().onCreate(paramActivity);
  }
  
  public static void onPause(Activity paramActivity)
  {
    adapterFactory.activityStub().onPause(paramActivity);
  }
  
  public static void onResume(Activity paramActivity)
  {
    adapterFactory.activityStub().onResume(paramActivity);
  }
  
  public static void onStop(Activity paramActivity)
  {
    adapterFactory.activityStub().onStop(paramActivity);
  }
  
  public static void onRestart(Activity paramActivity)
  {
    adapterFactory.activityStub().onRestart(paramActivity);
  }
  
  public static void onDestroy(Activity paramActivity)
  {
    adapterFactory.activityStub().onDestroy(paramActivity);
  }
  
  public static void onNewIntent(Activity paramActivity, Intent paramIntent)
  {
    // The activity argument is dropped here, because IActivityStub.onNewIntent takes only the
    // intent.
    adapterFactory.activityStub().onNewIntent(paramIntent);
  }
  
  public static void onActivityResult(Activity paramActivity, int requestCode, int resultCode, Intent paramIntent)
  {
    adapterFactory.activityStub().onActivityResult(paramActivity, requestCode, resultCode, paramIntent);
  }
  
  /**
   * Sets the one listener the user manager reports sign-in results and logouts to, so it should be
   * set before login is called.
   */
  public static void setLoginListener(Activity paramActivity, SFOnlineLoginListener paramSFOnlineLoginListener)
  {
    adapterFactory.userManager().setUserListener(paramActivity, paramSFOnlineLoginListener);
  }
  
  public static void login(Activity paramActivity, Object paramObject)
  {
    adapterFactory.userManager().login(paramActivity, paramObject);
  }
  
  public static void logout(Activity paramActivity, Object paramObject)
  {
    adapterFactory.userManager().logout(paramActivity, paramObject);
  }
  
  public static void exit(Activity paramActivity, SFOnlineExitListener paramSFOnlineExitListener)
  {
    // The exiter answers with either onSDKExit or onNoExiterProvide; with the latter the game
    // shows its own exit dialog.
    adapterFactory.exiter().exit(paramActivity, paramSFOnlineExitListener);
  }
  
  /**
   * Takes the game's order (roleId, roleLevel, roleName, serverId, serverName) and passes on the
   * extension's order (roleId, roleName, roleLevel, serverId, serverName).
   */
  public static void setRoleData(Context paramContext, String roleId, String roleLevel, String roleName, String serverId, String serverName)
  {
    adapterFactory.extend().setRoleData(paramContext, roleId, roleName, roleLevel, serverId, serverName);
  }
  
  public static void setData(Context paramContext, String paramString, Object paramObject)
  {
    adapterFactory.extend().setData(paramContext, paramString, paramObject);
  }
  
  /**
   * A plain PayInfo keeps isCharge false and always goes to the charger's pay, never to charge.
   * The total in fen is unitPrice times count, so 600 and 2 give 1200 fen.
   */
  public static void pay(Context paramContext, int unitPrice, String itemName, int count, String callBackInfo, String callBackUrl, SFOnlinePayResultListener paramSFOnlinePayResultListener)
  {
    PayInfo localPayInfo = new PayInfo();
    fill(localPayInfo, unitPrice, itemName, count, callBackInfo, callBackUrl, paramSFOnlinePayResultListener);
    adapterFactory.charger().pay(paramContext, localPayInfo);
  }
  
  public static void payExtend(Context paramContext, int unitPrice, String itemName, String remain, int count, String callBackInfo, String callBackUrl, SFOnlinePayResultListener paramSFOnlinePayResultListener)
  {
    PayExtendInfo localPayExtendInfo = new PayExtendInfo();
    // fill only knows PayInfo's fields, so remain is set afterwards. The PayExtendInfo reaches the
    // extended payment through its PayInfo parameter.
    fill(localPayExtendInfo, unitPrice, itemName, count, callBackInfo, callBackUrl, paramSFOnlinePayResultListener);
    localPayExtendInfo.remain = remain;
    payExtend.payExtend(paramContext, localPayExtendInfo);
  }
  
  /**
   * Shared by pay and payExtend. It sets every PayInfo field except isCharge, and count goes into
   * defaultCount.
   */
  private static void fill(PayInfo paramPayInfo, int unitPrice, String itemName, int count, String callBackInfo, String callBackUrl, SFOnlinePayResultListener paramSFOnlinePayResultListener)
  {
    paramPayInfo.unitPrice = unitPrice;
    paramPayInfo.itemName = itemName;
    paramPayInfo.defaultCount = count;
    paramPayInfo.callBackInfo = callBackInfo;
    paramPayInfo.callBackUrl = callBackUrl;
    // OrderCreator.createOrder reports each new order id to this listener, but only when the
    // listener is not null.
    paramPayInfo.payCallback = paramSFOnlinePayResultListener;
  }
}
