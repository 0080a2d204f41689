package com.cauly.android.ad;

/**
 * Stand-in for the Cauly ad SDK: the banner listener (obfuscated name). a(received) is called when
 * a load ends, true when an ad is shown; a() and b() are called when the ad opens and closes its
 * page, which the stand-in never does.
 */
public interface bf {
	void a();
	void a(boolean received);
	void b();
}
