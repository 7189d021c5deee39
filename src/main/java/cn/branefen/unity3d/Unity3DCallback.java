/*
 * Reports SDK results to Unity as one JSON string holding callbackType, code and data, sent to the
 * PlatformMG object's OnGameSdkCallback method. Each do...Callback method only fixes the
 * callbackType constant and hands off to callback, so the Unity side tells events apart by that
 * field and the code.
 */
package cn.branefen.unity3d;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class Unity3DCallback {
    private static final String TAG = "Unity3DCallback";
	private static final int SHOW_MSG = 10001;
	
	// 初始化回调
    public static final String CALLBACKTYPE_InitSDK = "InitSDK";
    // 账户退出
    public static final String CALLBACKTYPE_Logout = "Logout";
    // 账户登录
    public static final String CALLBACKTYPE_Login = "Login";
    // 支付
    public static final String CALLBACKTYPE_Pay = "Pay";
    // 退出SDK
    public static final String CALLBACKTYPE_ExitSDK = "ExitSDK";
    // 进入具体功能界面
    public static final String CALLBACKTYPE_EnterUI = "EnterUI";
    // 进入浮标
    public static final String CALLBACKTYPE_FloatMenu = "FloatMenu";
    // 提交用户验证
    public static final String CALLBACKTYPE_GameUserAuthentication = "GameUserAuthentication";
    public static final String CALLBACKTYPE_UPointCharge = "UPointCharge";
    public static final String CALLBACKTYPE_GetUCVipInfo = "GetUCVipInfo";
    public static final String CALLBACKTYPE_IsUCVip = "IsUCVip";
    public static final String CALLBACKTYPE_UserCenter = "UserCenter";
    
    /**
     * 回调方法
     * @param callbackType 回调类型
     * @param code 返回码
     * @param data 返回数据
     */
    public static void callback(String callbackType, int code, Object data) {
        // For example callback("Login", 1, "tok") sends a JSON object with callbackType "Login",
        // code 1 and data "tok". A null data leaves the data key out, because put with null
        // removes the key.
        try {
            JSONObject callbackData = new JSONObject();

            callbackData.put("callbackType", callbackType);
            callbackData.put("code", code);
            callbackData.put("data", data);

            // The JSON text goes to the Unity object named PlatformMG through
            // UnityPlayer.UnitySendMessage.
            unity3dSendMessage(callbackData.toString());

            return;
        }
        catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }
	
    /**
     * 初始化回调
     * @param data
     */
    public static void doInitResultCallback(int code, String data) {
        callback(CALLBACKTYPE_InitSDK, code, data);
    }
    
    /**
     * 账户退出回调处理函数
     * 
     * @param code
     * @param data
     */
    public static void doLogoutCallback(int code, String data) {
        callback(CALLBACKTYPE_Logout, code, data);
    }
    
    /**
     * 登录回调
     * @param code
     * @param data
     */
    public static void doLoginResultCallback(int code, String data) {
        callback(CALLBACKTYPE_Login, code, data);
    }
    
    /**
     * 退出SDK时回调处理函数
     */
    public static void doExitSDKCallback(int code, String data) {
        callback(CALLBACKTYPE_ExitSDK, code, data);
    }
		
	/**
	 * 支付结果回调
	 * @param code 返回码
	 * @param data 返回值
	 */
	public static void doPayCallback(int code, String data) {
	    callback(CALLBACKTYPE_Pay, code, data);
	}

	/**
	 * 进入浮标回调
	 * @param code
	 * @param data
	 */
    public static void doFloatMenuCallback(int code, String data) {
        callback(CALLBACKTYPE_FloatMenu, code, data);
    }

    /**
     * data is a JSONObject, so it is nested in the message as an object rather than as a string.
     */
    public static void doGetUCVipInfoCallback(int code, JSONObject data) {
        try {
            callback(CALLBACKTYPE_GetUCVipInfo, code, data);
        }
        catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * The boolean arrives in the message as JSON true or false.
     */
    public static void doIsUCVipCallback(int code, boolean isVip) {
        callback(CALLBACKTYPE_IsUCVip, code, isVip);
    }

	/**
	 * 进入个人中心回调
	 * @param code
	 * @param data
	 */
    public static void doEnterUICallback(int code, String data) {
        callback(CALLBACKTYPE_EnterUI, code, data);
    }

	public static void doUserCenterCallback(int code, String data) {
		callback(CALLBACKTYPE_UserCenter, code, data);
	}

    /**
     * 积分充值回调
     * 
     * @param data
     */
    public static void doUPoingChargeCallback(int code, String data) {
        callback(CALLBACKTYPE_UPointCharge, code, data);
    }
    
	/**
	 * 调用UNITY注册方法发送消息
	 * @param jsonData
	 */
	public static void unity3dSendMessage(String jsonData) {
	    // 数据打印，用于调试
		Log.d(TAG, "send message to Unity3D, message data=" + jsonData);
		// 发消息到PlatformMG， OnGameSdkCallback为UNITY注册的回调函数
        UnityPlayer.UnitySendMessage("PlatformMG", "OnGameSdkCallback", jsonData);
	}
}
