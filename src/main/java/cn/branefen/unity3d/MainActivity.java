/*
 * Unity's player activity that also hosts the SFOnline SDK: onCreate starts the SDK with an init
 * listener, and each later lifecycle call and activity result goes to SFOnlineHelper after the
 * superclass has handled it.
 */
package cn.branefen.unity3d;

import android.content.Intent;
import android.os.Bundle;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SFOnlineHelper.onCreate(this, new SFOnlineInitListener() {
			@Override
			public void onResponse(String tag, String value) {
				// Comparing from the literal keeps a null tag from throwing; a null tag or any tag
				// but "success" reports -1 with the value.
				if ("success".equals(tag)) {
					// The flag is set before the result is reported, so anything the callback sets
					// off already sees the SDK as ready.
					GameSdk.sSdkInitialized = true;
					Unity3DCallback.doInitResultCallback(1, value);
				} else {
					Unity3DCallback.doInitResultCallback(-1, value);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		SFOnlineHelper.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SFOnlineHelper.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SFOnlineHelper.onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SFOnlineHelper.onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SFOnlineHelper.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SFOnlineHelper.onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SFOnlineHelper.onActivityResult(this, requestCode, resultCode, data);
	}
}
