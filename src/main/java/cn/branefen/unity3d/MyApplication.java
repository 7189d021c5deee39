/*
 * Starts the application: SFOnlineApplication setup runs first, then the YvLoginInit and
 * JPushInterface SDKs are initialized, with JPush debug logging off.
 */
package cn.branefen.unity3d;

import cn.jpush.android.api.JPushInterface;

import com.belsanex.cn.ganga.helper.SFOnlineApplication;
import com.yunva.im.sdk.lib.YvLoginInit;

public class MyApplication extends SFOnlineApplication {
	@Override
	public void onCreate() {



		super.onCreate();

		//初始化云娃appKey
		YvLoginInit.initApplicationOnCreate(this,"YOUR_YUNVA_APP_ID");
		//集成极光推送
		JPushInterface.setDebugMode(false); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);
	}
}
