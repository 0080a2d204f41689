/*
 * Opens the phone dialer for a number by putting the tel scheme in front of it and leaving the URL
 * checks to the URL landing base.
 */
package com.weldano.tad.sdk.landing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weldano.tad.sdk.Logger;

/**
 * call activity launcher
 * 
 */
class CallLanding extends UrlLanding {
	public CallLanding(Context context, String number, String adId) {
		super(context, LandingType.Call, "tel:" + number, adId);
	}

	@Override
	public void execute() {
		// Nothing happens when the number is empty or the network state is neither connected nor
		// unknown. ACTION_DIAL only fills in the dialer and does not place the call, and any
		// launch error is logged.
		if(isNetworkAvailable()){
			try {
				Uri uri = Uri.parse(getUrl2());
				if (uri.getScheme().equalsIgnoreCase("tel")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Logger.info("startActivity: landing");
					getContext().startActivity(intent);
				} else {
					Logger.info("!E1019: It is not tel scheme");
				}
			} catch (Exception e) {
				Logger.info("!E0019: Requires Permission CALL_PHONE: add the permission android.permission.CALL_PHONE in AndroidManifest.xml");
			}
		}
	}
}
