package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.inmobi.androidsdk.impl.AdRequest;
import com.inmobi.androidsdk.impl.AdResponse;
import com.inmobi.androidsdk.impl.animation.RotateXAnimation;
import com.inmobi.androidsdk.impl.animation.RotateYAnimation;
import com.inmobi.androidsdk.impl.request.AdListener;
import com.inmobi.androidsdk.impl.request.AdLoader;

/**
 * Stand-in for InMobi's public 3.x banner view (outside code, not served), with the members the
 * app (kpop BaseAdActivity) calls. A request runs the SDK's own request path in the tree
 * (impl.request.AdLoader on an AdFetchThread, to the ad server that AdLoader names); back on the UI
 * thread an ad's markup is shown in a web view that flips in (impl.animation.RotateYAnimation)
 * while the ad before it flips out (RotateXAnimation), and the listener is told a(view); a request
 * without an ad is told a(view, error).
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
		new AdLoader().load(new AdRequest(appId, adUnit), new AdListener() {
			public void onResult(final int status, final Object result) {
				new Handler(getContext().getMainLooper()).post(new Runnable() {
					public void run() {
						if (status == 0)
							show((AdResponse) result);
						else if (listener != null)
							listener.a(IMAdView.this, d.valueOf(((ErrorCode) result).name()));
					}
				});
			}
		});
	}

	private void show(AdResponse ad) {
		WebView page = new WebView(getContext());
		page.loadDataWithBaseURL(null, ad.getContent(), "text/html", "UTF-8", null);
		for (int i = 0; i < getChildCount(); i++) {
			final View old = getChildAt(i);
			RotateXAnimation out = new RotateXAnimation(0f, 90f, getWidth() / 2f, getHeight() / 2f, 310f, true);
			out.setDuration(300);
			out.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					removeView(old);
				}
			});
			old.startAnimation(out);
		}
		addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
		RotateYAnimation flip = new RotateYAnimation(270f, 360f, getWidth() / 2f, getHeight() / 2f, 310f, false);
		flip.setDuration(300);
		page.startAnimation(flip);
		if (listener != null)
			listener.a(this);
	}
}
