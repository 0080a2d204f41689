package com.weldano.tad.sdk.exception;

/**
 * A server answer the SDK can not use: a refused request or data it can not read.
 */
public class AdException extends Exception {
	private static final long serialVersionUID = 1L;

	public AdException(String message) {
		super(message);
	}

	public AdException(String message, Throwable cause) {
		super(message, cause);
	}
}
