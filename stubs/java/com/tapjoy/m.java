package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK: the offer wall listener (obfuscated name). a(error) is called when
 * the wall cannot be opened, which is always the case for the stand-in.
 */
public interface m {
	void a(String error);
}
