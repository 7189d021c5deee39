/*
 * Gives an HTTP connection 30-second connect and read timeouts and the caller's cache choice.
 */
package cn.jpush.android.util;

import java.net.HttpURLConnection;

public final class ConnectionConfigurator {
	private static final int TIMEOUT = 30000;

	public static void configure(HttpURLConnection connection, boolean useCaches) {
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setUseCaches(useCaches);
	}
}
