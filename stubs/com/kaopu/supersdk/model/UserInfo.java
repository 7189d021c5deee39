/*
 * Signed-in account of the Kaopu channel SDK stand-in (a sign-in service, not rebuilt here). The
 * stand-in fills the account id, name and token; the channel's other fields stay unset.
 */
package com.kaopu.supersdk.model;

public class UserInfo {
	private final String userid;
	private final String username;
	private final String token;

	public UserInfo(String userid, String username, String token) {
		this.userid = userid;
		this.username = username;
		this.token = token;
	}

	public String getUsername() {
		return username;
	}

	public String getUserid() {
		return userid;
	}

	public String getDevicetype() {
		return null;
	}

	public String getImei() {
		return null;
	}

	public int getR() {
		return 0;
	}

	public String getTag() {
		return null;
	}

	public String getTagid() {
		return null;
	}

	public String getAppid() {
		return null;
	}

	public String getChannelKey() {
		return null;
	}

	public String getOpenid() {
		return null;
	}

	public String getToken() {
		return token;
	}

	public String getVersion() {
		return null;
	}
}
