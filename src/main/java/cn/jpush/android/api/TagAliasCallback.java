package cn.jpush.android.api;

import java.util.Set;

/**
 * Hears the result of setting tags or an alias; code 0 means success.
 */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
