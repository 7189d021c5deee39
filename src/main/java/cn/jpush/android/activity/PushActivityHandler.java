/*
 * Gives JavaScript in a web page a set of callbacks, each marked @JavascriptInterface, that act on
 * the hosting activity and on the push message it shows. The activity is held only through a weak
 * reference, so each callback checks that it still exists before using it and otherwise does
 * nothing. Result codes from the page go through sendCode to PushHelper.reportActionResult under
 * the message id of pushData, and status reports go through PushManager.reportStatus. processData
 * routes the message by its download kind before handing it to ServiceInterface.processMessage.
 */
package cn.jpush.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.jpush.android.PushConfig;
import cn.jpush.android.api.PushManager;
import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.data.PushCustomData;
import cn.jpush.android.data.PushDownloadInfo;
import cn.jpush.android.helpers.NotificationHelper;
import cn.jpush.android.helpers.PushHelper;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.ui.PopWinActivity;
import cn.jpush.android.ui.PushActivity;
import cn.jpush.android.util.ActivityUtil;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StringUtil;

import java.lang.ref.WeakReference;

public final class PushActivityHandler {
	/**
	 * Weak, so this handler does not keep the activity from being collected; get() can return null
	 * at any call, which is why every callback re-checks it.
	 */
	private final WeakReference<Activity> activityRef;
	/**
	 * The push message shared by all callbacks; processData may fill in its url field.
	 */
	private final DownloadInfo pushData;
	private static final String[] strings;
	static {
		// Decodes each literal by XORing every character with a key picked by its position modulo
		// 5, stores it at index, then lets the switch choose the next slot: state -1 writes slot
		// 0, the default branch moves to slot 1, and each case advances one slot until state 18
		// exits after slot 19, so all 20 entries are filled.
		String[] decodedStrings = new String[20];
		String encoded = "";
		int state = -1;
		int index = 0;
		decoding:
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			// 逐字符按位置异或解码
			while (position < length) {
				int current = chars[position];
				// For example, position 7 gives 7 % 5 = 2, which selects key 32.
				int keyIndex = position % 5;
				int key;
				if (keyIndex == 0) {
					key = 51;
				} else if (keyIndex == 1) {
					key = 103;
				} else if (keyIndex == 2) {
					key = 32;
				} else if (keyIndex == 3) {
					key = 25;
				} else {
					key = 35;
				}
				chars[position] = ((char) (current ^ key));
				position += 1;
			}
			decodedStrings[index] = String.valueOf(chars).intern();
			switch (state) {
				case 0:
					index = 2;
					state = 1;
					encoded = "";
					break;
				case 1:
					index = 3;
					state = 2;
					encoded = "";
					break;
				case 2:
					index = 4;
					state = 3;
					encoded = "";
					break;
				case 3:
					index = 5;
					state = 4;
					encoded = "";
					break;
				case 4:
					index = 6;
					state = 5;
					encoded = "";
					break;
				case 5:
					index = 7;
					state = 6;
					encoded = "";
					break;
				case 6:
					index = 8;
					state = 7;
					encoded = "";
					break;
				case 7:
					index = 9;
					state = 8;
					encoded = "";
					break;
				case 8:
					index = 10;
					state = 9;
					encoded = "";
					break;
				case 9:
					index = 11;
					state = 10;
					encoded = "";
					break;
				case 10:
					index = 12;
					state = 11;
					encoded = "";
					break;
				case 11:
					index = 13;
					state = 12;
					encoded = "";
					break;
				case 12:
					index = 14;
					state = 13;
					encoded = "";
					break;
				case 13:
					index = 15;
					state = 14;
					encoded = "";
					break;
				case 14:
					index = 16;
					state = 15;
					encoded = "";
					break;
				case 15:
					index = 17;
					state = 16;
					encoded = "";
					break;
				case 16:
					index = 18;
					state = 17;
					encoded = "";
					break;
				case 17:
					index = 19;
					state = 18;
					encoded = "";
					break;
				case 18:
					break decoding;
				default:
					index = 1;
					state = 0;
					encoded = "";
			}
		}
		strings = decodedStrings;
	}

	/**
	 * The context is cast to Activity here, so a context that is not an Activity throws
	 * ClassCastException at construction.
	 */
	public PushActivityHandler(Context context, DownloadInfo downloadInfo) {
		this.activityRef = new WeakReference<>((Activity) context);
		this.pushData = downloadInfo;
	}

	/**
	 * Turns the page's code into an int for the report; a non-numeric code such as "abc" falls
	 * back to 1100, while "200" is reported as 200.
	 */
	private void sendCode(String code) {
		int i;
		try {
			i = Integer.parseInt(code);
		} catch (Exception e) {
			new StringBuilder(strings[15]).append(code);
			Logger.error();
			i = 1100;
		}
		PushHelper.reportActionResult(this.pushData.messageId, i, this.activityRef.get());
	}

	@JavascriptInterface
	public final void finishActivity() {
		if (this.activityRef.get() != null) {
			Logger.debug();
			this.activityRef.get().finish();
		}
	}

	@JavascriptInterface
	public final void sendAction(String action) {
		Context context = activityRef.get();
		if (context != null) {
			ActivityUtil.sendAction(context, strings[12], action);
		}
	}

	@JavascriptInterface
	public final void launchActivity(String className, final String extra) {
		new StringBuilder(strings[4]).append(className);
		Logger.debug();
		if (StringUtil.isEmpty(className)) {
			Logger.error(strings[3], strings[0]);
		}
		Context context = activityRef.get();
		if (context != null) {
			Class localClass;
			try {
				localClass = Class.forName(className);
				if (localClass == null) {
					return;
				}
			} catch (Exception e) {
				Logger.error(strings[3], strings[1]);
				return;
			}
			Intent intent = new Intent(context, localClass);
			intent.putExtra(strings[2], extra);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@JavascriptInterface
	public final void showNotification(String title, String content, String style) {
		// A style that does not parse, such as "x", falls back to 0 before being mapped by
		// PushManager.getNotificationStyle.
		int styleNumber;
		try {
			styleNumber = Integer.parseInt(style);
		} catch (Exception e) {
			new StringBuilder(strings[10]).append(style);
			Logger.debug();
			styleNumber = 0;
		}
		if (this.activityRef.get() != null) {
			new StringBuilder(strings[8]).append(title).append(strings[9])
					.append(content);
			Logger.debug();
			ActivityUtil.showNotification(this.activityRef.get(), title, content,
					PushManager.getNotificationStyle(styleNumber));
		}
	}

	@JavascriptInterface
	public final void notifyPushActivity() {
		// Acts only when the host is a PushActivity; any other activity type makes this a no-op.
		if ((this.activityRef.get() != null) && ((this.activityRef.get() instanceof PushActivity))) {
			((PushActivity) this.activityRef.get()).notifyPage();
		}
	}

	@JavascriptInterface
	public final void openPage(String page) {
		Context context = this.activityRef.get();
		if (context != null) {
			// The activity is finished only after openPage returns; if it throws, finish is
			// skipped and the failure is logged instead.
			try {
				ActivityUtil.openPage(context, page);
				((Activity) context).finish();
			} catch (Exception e) {
				Logger.error(strings[3], strings[17]);
			}
		}
	}

	@JavascriptInterface
	public final void startIntentAction(String action, String extra) {
		try {
			Context context = this.activityRef.get();
			if (context != null) {
				// Builds an implicit intent whose category is the app's own package name, so only
				// components declaring that category can receive it; a failure to start, such as
				// no matching activity, is caught and logged with the action.
				Intent intent = new Intent(action);
				intent.addCategory(context.getPackageName());
				intent.putExtra(strings[14], extra);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return;
			}
		} catch (Exception e) {
			Logger.error(strings[3], new StringBuilder(strings[13]).append(action).toString());
		}
	}

	@JavascriptInterface
	public final void handleResult(String code, String closeFlag, String reportFlag) {
		if (this.activityRef.get() == null) {
			return;
		}
		new StringBuilder(strings[7]).append(code).append(strings[6])
				.append(closeFlag).append(strings[5]).append(reportFlag);
		Logger.debug();
		sendCode(code);
		boolean shouldFinish = false;
		boolean shouldReport;
		try {
			shouldFinish = Boolean.parseBoolean(closeFlag);
			shouldReport = Boolean.parseBoolean(reportFlag);
		} catch (Exception e) {
			shouldReport = false;
		}
		if (shouldReport) {
			PushManager.reportStatus(this.activityRef.get(), this.pushData, 0);
		}
		if (shouldFinish)
			this.activityRef.get().finish();
	}

	@JavascriptInterface
	public final void processData(String value) {
		if (activityRef.get() != null) {
			new StringBuilder(strings[18]).append(value);
			Logger.debug();
			Context context = activityRef.get();
			if (pushData.isAppDownload()) {
				PushDownloadInfo pushDownloadInfo = (PushDownloadInfo) pushData;
				if (TextUtils.isEmpty(pushDownloadInfo.url))
					pushDownloadInfo.url = value;
				if (!TextUtils.isEmpty(pushDownloadInfo.filePath)) {
					ActivityUtil.openFile(context, pushDownloadInfo.filePath);
					PushManager.reportStatus(context, pushDownloadInfo, 0);
					PushManager.reportStatus(context, pushDownloadInfo, 1);
					return;
				}
			} else {
				if (!pushData.isCustomDownload()) {
					new StringBuilder(strings[19]).append(pushData.messageType);
					Logger.warn();
					return;
				}
				PushCustomData pushCustomData = (PushCustomData) pushData;
				if (TextUtils.isEmpty(pushCustomData.url))
					pushCustomData.url = value;
				if (!TextUtils.isEmpty(pushCustomData.filePath)) {
					context.startActivity(ActivityUtil.buildIntent(context, pushData, false));
					return;
				}
			}
			ServiceInterface.processMessage(context, pushData);
		}
	}

	@JavascriptInterface
	public final void processAndFinish(String code, String value) {
		if (this.activityRef.get() != null) {
			sendCode(code);
			processData(value);
			PushManager.reportStatus(this.activityRef.get(), this.pushData, 0);
			this.activityRef.get().finish();
		}
	}

	@JavascriptInterface
	public final void showToast(String str) {
		if (this.activityRef.get() != null) {
			new StringBuilder(strings[11]).append(str);
			Logger.debug();
			Toast.makeText(this.activityRef.get(), str, Toast.LENGTH_SHORT).show();
		}
	}

	@JavascriptInterface
	public final void showDialog(String str) {
		// The PushConfig.dialogEnabled switch is checked first; when it is off nothing happens,
		// not even the debug log.
		if (PushConfig.dialogEnabled) {
			new StringBuilder(strings[16]).append(str);
			Logger.debug();
			if (this.activityRef.get() != null) {
				NotificationHelper.show(this.activityRef.get(), str);
			}
		}
	}

	@JavascriptInterface
	public final void updatePopWin(String str) {
		// Passes the content on only when the host is a PopWinActivity.
		if ((this.activityRef.get() != null) && ((this.activityRef.get() instanceof PopWinActivity))) {
			((PopWinActivity) this.activityRef.get()).updateContent(str);
		}
	}
}
