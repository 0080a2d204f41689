package com.google.ads;

/**
 * Stand-in for the legacy Google AdMob SDK: the banner listener (obfuscated name). a(ad) is called
 * when an ad is received, a(ad, error) when none is; b, c and d are called when the ad opens a
 * screen, closes it and leaves the app, which the stand-in never does.
 */
public interface c {
	void a(a_2 ad);
	void a(a_2 ad, e error);
	void b(a_2 ad);
	void c(a_2 ad);
	void d(a_2 ad);
}
