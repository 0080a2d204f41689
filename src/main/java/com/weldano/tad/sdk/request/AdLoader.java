package com.weldano.tad.sdk.request;

import android.content.Context;

import com.weldano.tad.sdk.net.PolicyClient;

/**
 * The query of a tracking event: event (C click, I install, X exposure), payload, title, key, url,
 * landing and the app's package.
 */
public class AdLoader {
	private String query = "";

	public void setParams(Context context, LandingParams params) {
		query = PolicyClient.query(
				"event", name(params.getEventType()),
				"payload", params.getPayload(),
				"title", params.getAdTitle(),
				"key", params.getAdKey(),
				"url", params.getUrl(),
				"landing", name(params.getLandingType()),
				"pkg", context == null ? null : context.getPackageName());
	}

	private static String name(Enum<?> value) {
		return value == null ? null : value.name();
	}

	public String getQuery() {
		return query;
	}
}
