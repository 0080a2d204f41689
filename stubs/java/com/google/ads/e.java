package com.google.ads;

/**
 * Stand-in for the legacy Google AdMob SDK: why an ad was not received (obfuscated name). The
 * stand-in fails only for a request made with no ad unit id.
 */
public enum e {
	INVALID_REQUEST
}
