/*
 * Notifies a listener that an ad was received, or that loading failed with an AdErrorType.
 */
package com.weldano.tad.sdk;

/**
 * <p>Callback 인터페이스입니다.</p>
 */

public interface AdCallback {
	void onAdReceived();
	void onAdFailed(AdErrorType type);
}
