package com.google.ads;

/**
 * Stand-in for the legacy Google AdMob SDK: the banner size (obfuscated name). The app uses only
 * b, the standard 320x50 banner.
 */
public class g {
	public static final g b = new g(320, 50);

	/** In dp. */
	final int width, height;

	g(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
