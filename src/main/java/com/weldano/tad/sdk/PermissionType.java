package com.weldano.tad.sdk;

/**
 * The permissions the SDK needs before it talks to its servers.
 */
public enum PermissionType {
	INTERNET,
	ACCESS_NETWORK_STATE,
	WRITE_EXTERNAL_STORAGE;

	/**
	 * The permission's full name, e.g. "android.permission.INTERNET".
	 */
	public String getPermission() {
		return "android.permission." + name();
	}
}
