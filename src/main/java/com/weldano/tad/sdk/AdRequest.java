package com.weldano.tad.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.weldano.tad.sdk.exception.AdException;
import com.weldano.tad.sdk.landing.LandingEvent;
import com.weldano.tad.sdk.landing.LandingHost;
import com.weldano.tad.sdk.landing.LandingType;
import com.weldano.tad.sdk.net.PolicyClient;
import com.weldano.tad.sdk.network.AdTracker;
import com.weldano.tad.sdk.request.AdLoader;
import com.weldano.tad.sdk.request.LandingParams;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

/**
 * The ad session of one banner place. It fetches the ad list from the ad server,
 * GET &lt;inapp request url&gt;?app=&lt;app id&gt;&amp;sdk=&lt;SDK version&gt;&amp;client=&lt;client id&gt;&amp;pv=&lt;protocol version&gt;&amp;src=&lt;ad source&gt;
 * (answered as AdResponse reads it), keeps it until it is drawn, and keeps the two banner views
 * that take turns in the container. It is the host of the landings made for its ads, and the
 * params of its own exposure event.
 */
public class AdRequest implements LandingHost, LandingParams {
	private final BlockingQueue queue;
	private final AdTracker tracker = new AdTracker();
	private final AdLoader loader = new AdLoader();
	private Object adSource;
	private volatile AdResponse adResponse;

	// the answer of the last fetch, for landings and events after the list itself is cleared
	private String payload;
	private String adId;
	private String adKey;
	private String adTitle;
	private LandingType landingType;
	private boolean shown;

	private View keptView;
	private View bannerView;
	private View previousBanner;

	public AdRequest() {
		this(null);
	}

	/**
	 * With a queue, notifyShown queues the exposure event for the worker that takes from it.
	 */
	public AdRequest(BlockingQueue queue) {
		this.queue = queue;
	}

	/**
	 * Asks the ad server for ads; true when the answer holds at least one.
	 */
	public boolean fetchAd(Context context, boolean refresh) throws IOException, AdException {
		SdkContext sdkContext = SdkContext.getInstance();
		String query = PolicyClient.query(
				"app", sdkContext.getAppId(),
				"sdk", sdkContext.getAdId(),
				"client", SdkConfig.clientId,
				"pv", String.valueOf(SdkConfig.protocolVersion),
				"src", (adSource == null) ? null : adSource.toString());
		AdResponse response = AdResponse.parse(PolicyClient.get(SdkConfig.inappRequestUrl + "?" + query, refresh));
		if (response.getItemCount() == 0) {
			adResponse = null;
			return false;
		}

		AdItem first = response.getItem(0);
		payload = response.getPayload();
		adId = first.getAdId();
		adKey = first.getKey();
		adTitle = first.getTitle();
		landingType = (first.getItemCount() > 0) ? first.getItem(0).getLandingType() : null;
		shown = false;
		adResponse = response;
		return true;
	}

	public AdResponse getAdResponse() {
		return adResponse;
	}

	/**
	 * The ad source of the info answer, sent back with each ad request.
	 */
	public void setAdInfo(Object adSource) {
		this.adSource = adSource;
	}

	/**
	 * Forgets the ad list; the next draw needs a new fetch.
	 */
	public void clearAd() {
		adResponse = null;
	}

	/**
	 * After a draw: frees the bitmaps no view took, and starts a new exposure.
	 */
	public void resetBanner(Context context) {
		AdResponse response = adResponse;
		if (response != null) {
			response.recycle();
		}
		shown = false;
	}

	/**
	 * Marks the ads as shown and, with a queue, queues the exposure event (EventNotice).
	 */
	public void notifyShown() {
		shown = true;
		if (queue != null) {
			queue.offer(AdAction.EventNotice);
		}
	}

	/**
	 * Sends the exposure event (X) of the shown ads, once per showing.
	 */
	public void closeBanner(Context context) {
		if (!shown || TextUtils.isEmpty(adId)) {
			return;
		}
		shown = false;
		try {
			loader.setParams(context, this);
			tracker.newTask(context, adId, loader).setAsync(false).execute();
		} catch (IOException e) {
			Logger.error("!E0107 closeBanner:" + e.getMessage(), e);
		} catch (AdException e) {
			Logger.error("!E0107 closeBanner:" + e.getMessage(), e);
		}
	}

	public void close() {
		AdResponse response = adResponse;
		if (response != null) {
			response.recycle();
		}
		adResponse = null;
		keptView = null;
		bannerView = null;
		previousBanner = null;
	}

	/**
	 * The banner that the last setBannerView replaced; it is animated out and removed.
	 */
	public View getNewBanner() {
		return previousBanner;
	}

	/**
	 * The view set first (the logo), kept on top of the banners: hidden under the house banner,
	 * shown again in front of each new banner.
	 */
	public View getOldBanner() {
		return keptView;
	}

	/**
	 * The first view set is the one kept on top; each later one is the banner shown now, which
	 * the next one replaces.
	 */
	public void setBannerView(View view) {
		if (keptView == null) {
			keptView = view;
			return;
		}
		previousBanner = bannerView;
		bannerView = view;
	}

	/**
	 * True when there is a replaced banner to animate out.
	 */
	public boolean shouldAnimate() {
		return previousBanner != null;
	}

	@Override
	public AdTracker getTracker() {
		return tracker;
	}

	@Override
	public AdLoader getLoader(Context context) {
		return loader;
	}

	@Override
	public String getAdKey() {
		return adKey;
	}

	@Override
	public String getAdTitle() {
		return adTitle;
	}

	/**
	 * The ad server's word for the last answer, which landings and events send back.
	 */
	@Override
	public String getPayloadFor(Context context) {
		return payload;
	}

	@Override
	public String getAppId() {
		return SdkContext.getInstance().getAppId();
	}

	@Override
	public String getPayload() {
		return payload;
	}

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	public LandingType getLandingType() {
		return landingType;
	}

	@Override
	public LandingEvent getEventType() {
		return LandingEvent.X;
	}
}
