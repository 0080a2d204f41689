package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK: a full-screen ad that was received (obfuscated name). It holds
 * nothing to show.
 */
public class r {
}
