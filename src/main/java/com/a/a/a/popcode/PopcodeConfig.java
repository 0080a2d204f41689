/*
 * Holds a user id and one name/value pair; setNameValue always sets both together.
 */
package com.a.a.a.popcode;

import com.renbetix.sdk.api.PopCodeListener;

public class PopcodeConfig {
	private String name = null;
	private String value = null;
	private String tag = null;
	private String url = null;
	private String token = null;
	private PopCodeListener listener = null;
	
	/**
	 * Starts as "" rather than null, so getUserId returns "" before setUserId runs.
	 */
	private String userId = "";
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setNameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getValue() {
		return this.value;
	}
}
