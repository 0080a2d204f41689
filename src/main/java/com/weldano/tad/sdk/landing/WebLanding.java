package com.weldano.tad.sdk.landing;

import android.content.Context;

import com.weldano.tad.sdk.Logger;

/**
 * call defaulted web-view browser with the given uri. see {@link PopupLanding}
 * for the pop-up variant.
 * 
 */
class WebLanding extends UrlLanding {
	public WebLanding(Context context, String key, String url, String adId) {
		super(context, LandingType.Web, url, adId);
		// Tracking parameters are added here, before any host can be set.
		setUrl2(appendTrackingParams(getUrl2(), key));
	}

	@Override
	public void execute() {
		// Exceptions from starting the activity are logged with the permission hint whatever their
		// cause.
		try {
			if(isNetworkAvailable()) {
				super.execute();
			}
		} catch (Exception e) {
			Logger
					.info("!E0020: Requires Permission Internet: add the permission android.permission.INTERNET in AndroidManifest.xml");
		}
	}
}
