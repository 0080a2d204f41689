package com.inmobi.androidsdk.impl;

/**
 * A request the ad server answered with no ad. The code says why: 100 no fill, 200 a server
 * error, 300 to 700 a request the server refused.
 */
public class AdException extends Exception {
	private final int errorCode;

	public AdException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
