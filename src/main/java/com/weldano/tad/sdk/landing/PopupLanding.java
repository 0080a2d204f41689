/*
 * Shows a URL in the SDK's pop-up activity, sized by row and column spans, after tracking
 * parameters are added to the URL. execute and onDisplay both open the pop-up. Nothing happens on
 * an empty URL or an unusable network.
 */
package com.weldano.tad.sdk.landing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weldano.tad.sdk.AdPopupView;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.activity.PopupType;

/**
 * pop-up URL activity launcher
 */
class PopupLanding extends UrlLanding {

	private int rowSpan = 0;
	private int colSpan = 0;

	public PopupLanding(Context context, String key, String url, String adId, int rowSpan, int colSpan) {
		super(context, LandingType.Web, url, adId);
		// Runs after the base constructor, so the tracked URL replaces the raw one. No host is set
		// yet, so getPayload is null, and with a non-empty key only the trimming of a trailing
		// '/', '&' or '?' takes effect.
		setUrl2(appendTrackingParams(getUrl2(), key));

		this.rowSpan = rowSpan;
		this.colSpan = colSpan;
	}

	@Override
	public void onDisplay(int resCode) {
		if(isNetworkAvailable()){
			try {
				Intent intent = new Intent(getContext(), AdPopupView.class);
				Bundle bundle = new Bundle();

				bundle.putInt("PopupType", PopupType.WebPopup.ordinal());
				bundle.putInt("delay", 0);
				bundle.putInt("screenOrientation", 0);
				bundle.putInt("rowSpan", rowSpan);
				bundle.putInt("colSpan", colSpan);
				bundle.putString("url", getUrl2());

				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Logger.info("startActivity: landing");
				getContext().startActivity(intent);
			} catch (Throwable e) {
				// Any throwable, such as the activity missing from the manifest, is logged at info
				// and error level and not propagated.
				Logger.info("!E0018: Unable to find explicit activity class {com.weldano.tad.sdk.AdPopupView}; have you declared this activity in your AndroidManifest.xml?");
				Logger.error("!E0018: Unable to find explicit activity class {com.weldano.tad.sdk.AdPopupView}; have you declared this activity in your AndroidManifest.xml?", e);
			}
		}
	}

	@Override
	public void execute() {
		// just call this instance method
		onDisplay(1);
	}
}
