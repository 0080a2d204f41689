package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the legacy Google AdMob SDK's banner view. It asks no server: a load shows a plain
 * "ad" placeholder and tells the listener an ad was received, or that the request failed when the
 * view has no ad unit id. Listener calls come on the main thread, after the load call returns.
 */
public class AdView extends RelativeLayout implements a_2 {
	final g size;
	final String adUnitId;
	c listener;
	boolean destroyed;
	final Handler handler = new Handler(Looper.getMainLooper());

	public AdView(Activity activity, g size, String adUnitId) {
		super(activity);
		this.size = size;
		this.adUnitId = adUnitId;
	}

	public void setAdListener(c listener) {
		this.listener = listener;
	}

	/** Loads an ad (obfuscated name of loadAd). */
	public void a(d request) {
		loadAd(request);
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) return;
				if (adUnitId == null || adUnitId.length() == 0) {
					if (listener != null) listener.a(AdView.this, e.INVALID_REQUEST);
					return;
				}
				if (getChildCount() == 0) {
					TextView placeholder = new TextView(getContext());
					placeholder.setText("ad");
					placeholder.setGravity(Gravity.CENTER);
					placeholder.setBackgroundColor(Color.LTGRAY);
					float dp = getResources().getDisplayMetrics().density;
					addView(placeholder, new LayoutParams((int) (size.width * dp), (int) (size.height * dp)));
				}
				if (listener != null) listener.a(AdView.this);
			}
		});
	}

	/** Destroys the view (obfuscated name): later loads do nothing. */
	public void a() {
		destroyed = true;
		removeAllViews();
	}
}
