/*
 * Holds an app key, user id and session id. setValues replaces the user and session ids together
 * and leaves the app key null.
 */
package com.a.a.a.i.a;

public class ParamHolder {
	private String appKey = null;
	private String userId = null; // 사용자 고유값
	private String sessionId = null;

	public void setValues(String userId, String sessionId) {
		this.userId = userId;
		this.sessionId = sessionId;
	}
}
