/*
 * Opens an app store listing. A URL with the tstore scheme goes to the store app through an
 * explicit component, other URLs go through the base URL launch, and if the store app can't be
 * started the store's web page is opened instead.
 */
package com.weldano.tad.sdk.landing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldano.tad.sdk.Logger;

/**
 * start TStore application
 * 
 */
class TStoreLanding extends UrlLanding {

	public TStoreLanding(Context context, String url, String adId) {
		super(context, LandingType.Web, url, adId);
	}

	@Override
	public void execute() {
		if(isNetworkAvailable()){
			String url = getUrl2();

			if (url.length() < 7) {
				return;
			}

			String protocol = url.substring(0, 6);

			if (!protocol.equalsIgnoreCase("tstore")) {
				try {
					super.execute();
				} catch (Exception e) {
					Logger.info("!E0016:Requires Permission Internet: add the permission android.permission.INTERNET in AndroidManifest.xml");
				}
			} else {
				try {
					// the package name follows "tstore://"
					String pkg_name = url.substring(9);

					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					if (!(getContext() instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					intent.setClassName("com.skt.skaf.A000Z00040",
							"com.skt.skaf.A000Z00040.A000Z00040");
					intent.setAction("COLLABE_ACTION");
					// The package name is sent as bytes in the platform default charset.
					intent.putExtra("com.skt.skaf.COL.URI", pkg_name.getBytes());
					intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
					Logger.info("startActivity: landing");
					getContext().startActivity(intent);

				} catch (Throwable e) {
					Logger.info("!E0015:T store is not installed in your device");
					Logger.error("!E0015:T store is not installed in your device", e);
					setUrl2("http://m.tstore.co.kr/");
					super.execute();
				}
			}
		}
	}
}
