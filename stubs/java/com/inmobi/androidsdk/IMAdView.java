package com.inmobi.androidsdk;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for InMobi's public 3.x banner view (outside code, not served), with the members the
 * app (kpop BaseAdActivity) calls. There is no ad server behind it: each request ends, on the UI
 * thread, with the listener told NO_FILL, and the view stays empty.
 */
public class IMAdView extends RelativeLayout {
	private final int adUnit;
	private final String appId;
	private a listener;

	public IMAdView(Activity activity, int adUnit, String appId) {
		super(activity);
		this.adUnit = adUnit;
		this.appId = appId;
	}

	public void setIMAdListener(a listener) {
		this.listener = listener;
	}

	/**
	 * Loads a new ad for the request.
	 */
	public void a(b request) {
		post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.a(IMAdView.this, d.NO_FILL);
			}
		});
	}
}
