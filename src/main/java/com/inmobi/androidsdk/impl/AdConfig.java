package com.inmobi.androidsdk.impl;

public class AdConfig {
	/**
	 * Turns on the SDK's debug log lines.
	 */
	public static boolean debugMode = false;
}
