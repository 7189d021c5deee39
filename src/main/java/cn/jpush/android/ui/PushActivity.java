package cn.jpush.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import cn.jpush.android.activity.PushActivityHandler;
import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.util.ActivityUtil;

/**
 * A push message's page: the message it is started with (a DownloadInfo) shown in a WebView, whose
 * scripts reach a PushActivityHandler as the JavaScript interface.
 */
public class PushActivity extends Activity {
	public static final String JS_INTERFACE = "JPushWeb";
	WebView webView;

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DownloadInfo info = (DownloadInfo) getIntent().getSerializableExtra(ActivityUtil.EXTRA_MESSAGE);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new PushActivityHandler(this, info), JS_INTERFACE);
		setContentView(webView);
		updateContent(info.content);
	}

	public final void notifyPage() {
		webView.reload();
	}

	public final void updateContent(String content) {
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}
}
