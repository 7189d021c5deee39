/*
 * Bridges Unity to the SFOnlineHelper channel SDK and to JPushInterface push tags, covering login,
 * logout, role and player data, payment, exit and tag setup. SDK results arrive in listeners,
 * which forward code and message pairs to Unity3DCallback, and that class sends them to Unity as
 * JSON. Login state lives in static fields. login calls the SDK only once sSdkInitialized is true,
 * and a login success fills userid and ChanelCode, which GetUserId and getChanelCode then return.
 */
package cn.branefen.unity3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class GameSdk {
	private static final String CallBackId = "U123";
	private static final String Scheme = "com.example.game.sh";
	private static final String summ = "\u95c2\u509a\u5038\u934a\u6401\u5d10\u935d\u30ef\u62f7\u59d8\u714e\u58b4\u95b9\ue21a\u77c2\u5b95\u6391\ue75d\u9472\u254b\u62f7\u936b\u66df\u7165\u95bb\u66de\u5039\u701a\ufffd-SDK";
	/**
	 * This is read once, when the class is initialized, so it keeps whichever activity
	 * UnityPlayer.currentActivity held at that moment. Most methods here use it instead of reading
	 * currentActivity again.
	 */
	public static Activity gameActivity = UnityPlayer.currentActivity;
    private static final String TAG = "Unity3DCallback";
	// 服务器id
	private static String sServerId = null;
    // sdk初始化是否成功
    public static boolean sSdkInitialized = false;
    /**
     * Records whether the last login call reached the SDK; it is false when the SDK was not
     * initialized.
     */
    public static boolean login = true;
    // sdk初始化结果错误码
    public static int sSdkInitResultCode = -1;
    public static String ChanelCode = "";
    /**
     * Stays empty until a login success sets it.
     */
    public static String userid = "";
    private static final int REQUEST_SHARE_UI = 2002;

	public static String GetChannel()
	{	
		return IUtils.getChannelId(gameActivity);
	}
	
	public static String GetUserId()
	{
		Log.d(TAG, "usrid"+userid);
		return userid;
	}
	
	public static String getChanelCode() {
		Log.d(TAG, "ChanelCode"+ChanelCode);
		return ChanelCode;
	}
	
    //显示toast
    public static void showToast(final String content)
	{
  		final Activity activity = UnityPlayer.currentActivity;
  		// Toasts must be shown on the UI thread.
  		activity.runOnUiThread(new Runnable() {
  			@Override
  			public void run() 
  			{
  				Toast.makeText(gameActivity, content, Toast.LENGTH_LONG).show();
  			}
  		});
	}

	public static void RealNameRegister() {}
	
	public static void accountSwitch(){}
	/**
	 * 提交游戏角色信息数据
	 * @param timeStamp
	 * @param signature
	 */
	public static void SubmitPlayerData(final String timeStamp,final String signature) {
		SFOnlineHelper.setData(gameActivity, timeStamp, signature);
	}

	public static void login() {
		// The listener is registered before the SDK login call so that call's results reach it.
		// Failure sends code -1 with the SDK message, success sends code 1 with the user token,
		// and logout sends code 1 with empty data.
		SFOnlineHelper.setLoginListener(gameActivity, new SFOnlineLoginListener() {
			@Override
			public void onLoginFailed(String s, Object o) {
				Unity3DCallback.doLoginResultCallback(-1, s);
			}

			@Override
			public void onLoginSuccess(SFOnlineUser user, Object o) {
				userid=user.getChannelUserId();
				ChanelCode=user.getChannelId();
				Unity3DCallback.doLoginResultCallback(1, user.getToken());
			}

			@Override
			public void onLogout(Object o) {
				Unity3DCallback.doLogoutCallback(1, "");
			}
		});
		// When the SDK is not initialized, this only logs and clears the flag; no login callback
		// reaches Unity.
		if(!sSdkInitialized){
			Log.i("unity","\u521d\u59cb\u5316\u5931\u8d25");
			login = false;
		}else if(sSdkInitialized){
			login = true;
			SFOnlineHelper.login(gameActivity,"Login");
		}

	}

	public static void logout() {
		SFOnlineHelper.logout(gameActivity,"LoginOut");
	}
    
    /**
     * 设置角色数据
     *
     * @param roleId          角色ID
     * @param userLevel       角色等级信息
     * @param roleName        角色名称
     * @param serverCode      游戏区服信息
     * @param serverName      游戏区服信息
     */
    public static void setRoleData(final String roleId,final String userLevel,final String roleName,final String serverCode,final String serverName) {
        SFOnlineHelper.setRoleData(gameActivity, roleId, userLevel, roleName, serverCode, serverName);
    }

	public static void Exit(){
		SFOnlineHelper.exit(gameActivity, new SFOnlineExitListener() {
			@Override
			public void onSDKExit(boolean b) {
				// When the SDK reports true, the activity finishes and System.exit ends the
				// process; when it reports false, nothing happens.
				if (b) {
					gameActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							gameActivity.finish();
							System.exit(0);
						}
					});
				}
			}

			@Override
			public void onNoExiterProvide() {
				ShowExitDialog();
			}
		});

	}
	
	/**
	 * The positive button calls System.exit(0) at once, and the negative button only dismisses the
	 * dialog.
	 */
	public static void ShowExitDialog()
	{
		gameActivity.runOnUiThread(new Runnable() {
			@Override
	         public void run() 
	         {
	         	// 对话框
	         	AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
	      		// 设置信息
	      		builder.setMessage("\u9000\u51fa\u6e38\u620f\uff1f");
	      		// 设置标题
	      		builder.setTitle("\u63d0\u793a");
	      		// 设置积极的按钮
	      		builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
	      			@Override
	      			public void onClick(DialogInterface dialog, int which) {
	      				// 点击确认后退出游戏
	      				System.exit(0);
	      			}
	      		});
	      		// 设置消极的按钮
	      		builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
	      			public void onClick(DialogInterface dialog, int which) {
	      				dialog.dismiss();
	      			}
	      		});
	      		// 创建对话框
	      		builder.create().show();
	           }
		});
	}
	
	/**
	 * Turns a flat JSON object into a string map, using getString on every value, so numbers and
	 * nested objects become text. For example {"a":1,"b":"x"} gives a="1" and b="x". Null or
	 * malformed input is caught and gives null, so callers must check for it.
	 */
	public static Map<String,String> getMapForJson(String jsonStr){
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);

			// 最外层解析
			Iterator<String> it = jsonObject.keys(); 
			// 遍历jsonObject数据，添加到Map对象
			Map<String,String> datas = new HashMap<String,String>();
			while (it.hasNext())
			{ 
				String key = it.next(); 
				String value = jsonObject.getString(key);
				datas.put(key, value);
			}
			return datas;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
	}
    
	public static boolean SdkInitialized() 
	{
		return sSdkInitialized;
	}

	/**
	 * Handles the result of setTags: 0 is logged as success, 6002 as a timeout, and any other code
	 * as an error. No retry is made here.
	 */
	private static final TagAliasCallback mAliasCallback = new TagAliasCallback()
	{
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					Log.i(TAG, "Set tag and alias success");
					break;
				case 6002:
					Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
					break;
				default:
					Log.e(TAG, "Failed with errorCode = " + code);
			}
		}
	};

	public static void SetTag(String pushRegister) {//拆分推送标签 [5_10_15_20_23]
		// For example "5_10__15_" gives the tags 5, 10 and 15. Empty pieces from doubled or edge
		// underscores are skipped, and the LinkedHashSet keeps the input order and drops
		// duplicates.
		String[] str = pushRegister.split("_");
		Set<String> tags = new LinkedHashSet<String>();
		for(String e:str) {
			if(!"".equals(e))
			{
				tags.add(e);
				Log.d(TAG, "set tag:" + e);
			}
		}
		JPushInterface.setTags(gameActivity, tags, mAliasCallback);
	}
    
    /**
     * 防沉迷查询接口
     */
    public static void AntiAddictionQuery(){}
    /**
     * 暂停游戏
     */
    public static void Pause(){
    }
	public static void Pay(int price, String productName, String order){
        // The price is multiplied by 100 before it goes to the SDK; for example 6 becomes 600.
        // Success sends code 1 with empty data, failure sends code -1 with a fixed message, and
        // the order-number event is ignored.
        SFOnlineHelper.pay(gameActivity, price*100, productName, 1, order, "http://203.0.113.10:52000/yijie", new SFOnlinePayResultListener() {
            @Override
            public void onSuccess(String s) {
                Unity3DCallback.doPayCallback(1,"");
            }

            @Override
            public void onOderNo(String s) {
            }

            @Override
            public void onFailed(String s) {
                Unity3DCallback.doPayCallback(-1,"\u652f\u4ed8\u5931\u8d25");
            }
		});
	}
	public static void hideFloatButton() {}
	public static void createFloatButton(){
    	Log.d(TAG, "createFloatButton calling...");
	}
}
