package com.inmobi.androidsdk.impl.request;

/**
 * Told the end of an ad request: 0 with the AdResponse, or 1 with the ErrorCode.
 */
public interface AdListener {
	void onResult(int status, Object result);
}
