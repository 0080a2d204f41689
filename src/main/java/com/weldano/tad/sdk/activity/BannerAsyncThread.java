package com.weldano.tad.sdk.activity;

import com.weldano.tad.sdk.AdAction;
import com.weldano.tad.sdk.AdEvent;
import com.weldano.tad.sdk.AdResponse;
import com.weldano.tad.sdk.AdSession;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.exception.AdException;
import com.weldano.tad.sdk.policy.AdInfo;
import com.weldano.tad.sdk.terms.NoDialogTermsHandler;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

/**
 * The full-page banner's worker: it reads the terms and the app's info, fetches the ad and its
 * images, and answers each step with the next AdEvent to the banner's handler. Any failure ends
 * the banner (Close).
 */
class BannerAsyncThread extends Thread {
	final BannerActivity owner;
	private final BlockingQueue queue;
	private final NoDialogTermsHandler termsHandler = new NoDialogTermsHandler();

	BannerAsyncThread(BannerActivity owner, String name, BlockingQueue queue) {
		super(name);
		this.owner = owner;
		this.queue = queue;
	}

	private void post(AdEvent event) {
		owner.messageHandler.sendEmptyMessage(event.ordinal());
	}

	private void initializeProperties() {
		AdSession holder = SdkContext.getStateHolder();
		SdkContext.getInstance().fetchPolicy(owner.activity, holder, termsHandler.getType());
		post(holder.isReady() ? AdEvent.DownloadInfoRequest : AdEvent.Close);
	}

	private void downloadInfo() throws IOException, AdException {
		AdSession holder = SdkContext.getStateHolder();
		AdInfo info = SdkContext.getInstance().getCachedPolicy(owner.activity, true, true);
		if (holder.isTermsInitialized()) {
			termsHandler.finish(owner.activity, info);
		}
		owner.requestSender.setAdInfo(info.getAdSource());
		post(AdEvent.FullBanner);
	}

	private void downloadAd() throws IOException, AdException {
		post(owner.requestSender.fetchAd(owner.activity, true) ? AdEvent.FetchBannerRequest : AdEvent.HouseBanner);
	}

	private void fetchBanner() throws IOException, InterruptedException {
		AdResponse response = owner.requestSender.getAdResponse();
		if (response == null) {
			post(AdEvent.Close);
			return;
		}
		response.load(owner.activity);
		post(AdEvent.Draw);
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				AdAction action = (AdAction) queue.take();
				Logger.debug("$Asynchronizer.full:" + action);
				if (action == AdAction.Exit) {
					break;
				}
				try {
					switch (action) {
					case InitializeBannerContextProperties:
						initializeProperties();
						break;
					case DownloadInfo:
						downloadInfo();
						break;
					case DownloadAd:
						downloadAd();
						break;
					case FetchBanner:
						fetchBanner();
						break;
					case EventNotice:
						owner.requestSender.closeBanner(owner.activity);
						break;
					case CheckLiveUpdate:
						owner.requestSender.resetBanner(owner.activity);
						owner.requestSender.clearAd();
						break;
					default:
						break;
					}
				} catch (IOException e) {
					Logger.error("!E0172:T Ad Connector: full page", e);
					post(AdEvent.Close);
				} catch (AdException e) {
					Logger.error("!E0173:T Ad Connector: full page", e);
					post(AdEvent.Close);
				} catch (OutOfMemoryError e) {
					Logger.error("!E0093: full page", e);
					post(AdEvent.Close);
				}
			}
		} catch (InterruptedException e) {
			Logger.debug("$Asynchronizer.full ends");
		}
	}
}
