/*
 * Role data for the Kaopu channel SDK stand-in (a sign-in service, not rebuilt here), filled by
 * Gson from the JSON that ExtendImpl writes.
 */
package com.kaopu.supersdk.model;

public class UpLoadData {
	private String serverName;
	private String roleName;
	private String serverID;
	private String roleId;
	private int roleLevel;

	public String getServerName() {
		return serverName;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerID() {
		return serverID;
	}

	public String getRoleId() {
		return roleId;
	}

	public int getRoleLevel() {
		return roleLevel;
	}
}
