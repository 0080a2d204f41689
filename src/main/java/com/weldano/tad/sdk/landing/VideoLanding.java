/*
 * Plays the landing URL in the SDK's intro video activity, passing the URL as the intent data.
 */
package com.weldano.tad.sdk.landing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weldano.tad.sdk.IntroVideoActivity;
import com.weldano.tad.sdk.Logger;

/**
 * start video player activity with video url
 * 
 */
class VideoLanding extends UrlLanding {
	public VideoLanding(Context context, String url, String adId) {
		super(context, LandingType.Media, url, adId);
	}

	@Override
	public void execute() {
		if(isNetworkAvailable()){
			try {
				Uri uri = Uri.parse(getUrl2());
				Intent intent = new Intent(null, uri, getContext(),
						IntroVideoActivity.class);
				// An activity context can start the activity in its own task; any other context
				// needs FLAG_ACTIVITY_NEW_TASK, or startActivity fails.
				if (!(getContext() instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				Logger.info("startActivity: landing");
				getContext().startActivity(intent);
			} catch (Throwable e) {
				// Launch errors, such as the activity missing from the manifest, are logged and
				// not thrown.
				Logger.info("!E0017: Unable to find explicit activity class {com.weldano.tad.sdk.IntroVideoActivity}; have you declared this activity in your AndroidManifest.xml?");
				Logger.error("!E0017: Unable to find explicit activity class {com.weldano.tad.sdk.IntroVideoActivity}; have you declared this activity in your AndroidManifest.xml?", e);
			}
		}
	}
}
