package com.weldano.tad.sdk.request;

import com.weldano.tad.sdk.landing.LandingEvent;
import com.weldano.tad.sdk.landing.LandingType;

/**
 * What a tracking event tells the ad server about an ad.
 */
public interface LandingParams {
	String getPayload();

	String getAdTitle();

	String getAdKey();

	String getUrl();

	LandingType getLandingType();

	LandingEvent getEventType();
}
