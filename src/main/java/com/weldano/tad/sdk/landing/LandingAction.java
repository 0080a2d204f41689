/*
 * Base of every landing: it holds the context, type and ad id, and reports install or cancel
 * events through an optional host. handleInstall and handleCancel record the event and then pass
 * this object, as LandingParams, to the host's loader, which the host's tracker runs with async
 * turned off. Without a host, events are dropped and the host-backed getters return null.
 */
package com.weldano.tad.sdk.landing;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.network.AdTracker;
import com.weldano.tad.sdk.net.NetworkUtil;
import com.weldano.tad.sdk.exception.AdException;
import com.weldano.tad.sdk.request.AdLoader;
import com.weldano.tad.sdk.request.LandingParams;

import java.io.IOException;

public abstract class LandingAction implements LandingParams {
	
	private Context context;
	private LandingType landingType;
	private LandingEvent eventType; 
	private String adId;
	/**
	 * Set only through setUrl, and kept apart from the URL that UrlLanding stores for launching.
	 */
	private String url;
	
	private LandingHost host;
	
	public LandingAction(Context context, LandingType landingType, String adId) {
		this.context = context;
		this.adId = adId;
		this.landingType = landingType;
	}

	private void setEventType(LandingEvent eventType) {
		this.eventType = eventType;
	}

	public final Context getContext() {
		return this.context;
	}


	public abstract void execute(); 
	
	public void onDisplay(int resCode) {
		// by default just call <code>execute</code>
		execute();
	}
	
	public void setHost(LandingHost host) {
		this.host = host;
	}
	
	public final void handleInstall() {
		// Stored first so that getEventType already returns it when this object is handed to the
		// loader.
		setEventType(LandingEvent.I);
		notifyEvent(adId);
	}
	
	public final void handleCancel() {
		setEventType(LandingEvent.C);
		notifyEvent(adId);
	}
	
	/**
	 * Sends the event only when the network state is connected or unknown, the host supplies both
	 * a tracker and a loader, and the stored ad id is non-empty. IOException and AdException are
	 * logged, not rethrown.
	 */
	private final void notifyEvent(String adId) {
		if (host == null) { return; }
		
		NetworkInfo.State networkState = NetworkUtil.getNetworkState(getContext());
		
		AdTracker tracker = host.getTracker();	
		AdLoader loader = host.getLoader(getContext());
		
			switch (networkState) {
			case CONNECTED:
			case UNKNOWN:
				if (tracker == null || TextUtils.isEmpty(this.adId) || loader == null) {
					break;
				}

				try {
					loader.setParams(getContext(), this);
					tracker.newTask(getContext(), adId, loader)
						.setAsync(false)
						.execute();
				} catch (IOException ioe) {
					Logger.error("!E0107 notifyEvent:" + ioe.getMessage(), ioe);
				} catch (AdException ae) {
					Logger.error("!E0107 notifyEvent:" + ae.getMessage(), ae);
				}
	
				break;
			default:
				Logger.debug("!E0195: Intent not connected ");
			}
	}
	
	@Override
	public String getPayload() {
		return host == null ? null : host.getPayloadFor(getContext());
	}
	@Override
	public String getAdTitle() {
		return host == null ? null : host.getAdTitle();
	}
	@Override
	public String getAdKey() {
		return host == null ? null : host.getAdKey();
	}

	@Override
	public String getUrl() {
		return this.url;
	}
	@Override
	public LandingType getLandingType() {
		return this.landingType;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public LandingEvent getEventType() {
		return this.eventType;
	}
}
