/*
 * Base for landings that launch a URL. It keeps its own URL and ad id, adds tracking or time
 * parameters to URLs, and allows a launch only for a non-empty URL and a connected or unknown
 * network state. Subclasses build the URL in their constructors, may replace it with setUrl2, and
 * call execute to start an activity chosen by the URL's scheme.
 */
package com.weldano.tad.sdk.landing;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.net.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The abstract behavior class for URL based landings.
 */
abstract class UrlLanding extends LandingAction {
	/**
	 * The URL that is actually launched; it is kept apart from the url in LandingAction that
	 * getUrl returns.
	 */
	private String url;
	private String adId;

	public UrlLanding(Context context, LandingType landingType, String url, String adId) {
		super(context, landingType, adId);
		this.url = url;
		this.adId = adId;

	}

	protected String appendTrackingParams(String url, String trackingKey) {
		String newUrl = null;

		if (TextUtils.isEmpty(url)) {
			return newUrl;
		}

		if (TextUtils.isEmpty(trackingKey)) {
			return url;
		}

		StringBuffer buf = new StringBuffer();

		if (url.endsWith("/")) {
			url = url.substring(0, url.lastIndexOf('/'));
		}
		if (url.endsWith("&")) {
			url = url.substring(0, url.lastIndexOf('&'));
		}
		if (url.endsWith("?")) {
			url = url.substring(0, url.lastIndexOf('?'));
		}

		char ch = '?';
		if (url.indexOf('?') > 0)
			ch = '&';

		buf.append(url);

		String payload = getPayload();
		if (!TextUtils.isEmpty(payload)) {
			try {
				// A payload shorter than 22 characters makes substring throw, and that is logged
				// here.
				buf.append(ch).append("ca").append('=')
				.append(payload.substring(0, 22)).append('_')
				.append(trackingKey);
			} catch (Throwable e) {
				Logger.error("!E0165: invalid configuration about uri", e);
			}
		}

		newUrl = buf.toString();

		return newUrl;
	}

	@Override
	public void execute() {
		if (!isEmptyUrl(getUrl2())) {
			Uri uri = Uri.parse(url);
			// An http URL gets a time parameter and a tel URL opens the dialer. Any other scheme,
			// including https, opens ACTION_VIEW with the URL unchanged.
			if ("http".equalsIgnoreCase(uri.getScheme())) {			
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(appendTimeParam(url)));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			} else if ("tel".equalsIgnoreCase(uri.getScheme())) { // by scheme
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(url));
				getContext().startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
		}
	}

	protected boolean isEmptyUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return true;
		} else {
			return false;
		}
	}

	protected void setUrl2(String url2) {
		this.url = url2;
	}

	protected String appendTimeParam(String url2) {
		String newUrl = null;

		if (TextUtils.isEmpty(url2)) {
			return newUrl;
		}

		StringBuffer buf = new StringBuffer();

		if (url2.endsWith("/")) {
			url2 = url2.substring(0, url2.lastIndexOf('/'));
		}
		if (url2.endsWith("&")) {
			url2 = url2.substring(0, url2.lastIndexOf('&'));
		}
		if (url2.endsWith("?")) {
			url2 = url2.substring(0, url2.lastIndexOf('?'));
		}

		char ch = '?';
		if (url2.indexOf('?') > 0)
			ch = '&';

		buf.append(url2);
		buf.append(ch);

		Calendar cal = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat(
				"HHmmss");
		String currentTime = sdf.format(cal.getTime());

		buf.append("time" + "=" + currentTime);

		newUrl = buf.toString();

		Logger.debug("* make new String - cause by browser cache : " + newUrl);
		return newUrl;
	}

	public String getUrl2() {
		return url;
	}
	
	protected boolean isNetworkAvailable() {
		boolean existType = false;
		if (!isEmptyUrl(getUrl2())) {
			NetworkInfo.State networkState = NetworkUtil.getNetworkState(getContext());
			
			switch (networkState) {
				case CONNECTED:
				case UNKNOWN:
					existType = true;
					break;
				default:
					existType = false;
			}
		}
			return existType;
		
	}

}
