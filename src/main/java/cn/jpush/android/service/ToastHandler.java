/*
 * Handler on the given context's main looper that shows a long Toast with fixed text for every
 * message, whatever its what or contents.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 用来显示提示的Handler
 */
final class ToastHandler extends Handler {
	private Context context;
	final DownloadService service;
	private static final int[] KEY = {44, 5, 15, 14, 67};
	private static final String TOAST_TEXT;

	static {
		// The text is built once by XORing each character with KEY, cycled by index.
		char[] arrayOfChar2 = "".toCharArray();
		int n = arrayOfChar2.length;
		int n1 = 0;
		while (n1 < n) {
			arrayOfChar2[n1] = (char) (KEY[n1 % KEY.length] ^ arrayOfChar2[n1]);
			n1++;
		}
		TOAST_TEXT = new String(arrayOfChar2).intern();
	}

	public ToastHandler(DownloadService service, Context context) {
		super(context.getMainLooper());
		this.service = service;
		this.context = context;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Toast.makeText(context, TOAST_TEXT, Toast.LENGTH_LONG).show();
	}
}
