/*
 * Immutable status value: an enabled flag, a string value and an integer code, fixed in the
 * constructor and exposed through getters wherever a StatusListener is expected.
 */
package com.a.a.a.h;

import com.renbetix.sdk.api.StatusListener;

public class StatusInfo implements StatusListener {
	private boolean enabled;
	private String value;
	private int code;
	
	public StatusInfo(boolean enabled, String value, int code) {
		this.enabled = enabled;
		this.value = value;
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getValue() {
		return value;
	}

}
