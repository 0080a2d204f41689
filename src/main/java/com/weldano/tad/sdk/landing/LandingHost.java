/*
 * Supplies what a landing needs to report events: tracker, loader, ad details, payload and app id.
 */
package com.weldano.tad.sdk.landing;

import android.content.Context;

import com.weldano.tad.sdk.network.AdTracker;
import com.weldano.tad.sdk.request.AdLoader;

public interface LandingHost {
	AdTracker getTracker();
	AdLoader getLoader(Context context);
	String getAdKey();
	String getAdTitle();
	String getPayloadFor(Context context);
	String getAppId();
}
