package com.inmobi.androidsdk;

/**
 * Stand-in for InMobi's public 3.x API (outside code, not served): IMAdView's listener, with the five
 * callbacks the app (kpop InMobiAdListener) implements. a(view) is told of an ad loaded, a(view,
 * error) of a request with no ad; b, c and d of the ad's full screen opening, closing and the user
 * leaving the app. The stand-in view calls only a(view, error).
 */
public interface a {
	void a(IMAdView view);

	void a(IMAdView view, d error);

	void b(IMAdView view);

	void c(IMAdView view);

	void d(IMAdView view);
}
