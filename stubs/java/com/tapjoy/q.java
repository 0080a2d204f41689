package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK: the full-screen ad listener (obfuscated name). a(ad) is called when
 * an ad is received, a(error) when none is.
 */
public interface q {
	void a(r ad);
	void a(String error);
}
