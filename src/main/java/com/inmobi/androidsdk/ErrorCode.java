package com.inmobi.androidsdk;

/**
 * Why an ad request gave no ad.
 */
public enum ErrorCode {
	INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
}
