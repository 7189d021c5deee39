package cn.jpush.android.ui;

/**
 * A push message's page in a pop-up window (its theme is in the manifest).
 */
public class PopWinActivity extends PushActivity {
}
