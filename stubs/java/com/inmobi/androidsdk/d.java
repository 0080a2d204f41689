package com.inmobi.androidsdk;

/**
 * Stand-in for InMobi's public 3.x API (outside code, not served): why IMAdView got no ad.
 */
public enum d {
	INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
}
