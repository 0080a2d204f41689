package com.renbetix.sdk.api;

/**
 * Hears the outcome of a popcode request: the parsed reply, or that the 30-minute window is over.
 */
public interface PopCodeListener {
	void onResult(String result, String resultCode, String popCode, String message);

	void onTimeExpired(long firstUseTime);
}
