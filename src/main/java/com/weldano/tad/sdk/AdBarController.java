package com.weldano.tad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The built-in bar banner engine behind AdView. BannerHandler runs the steps that touch the views
 * (AdEvent, on the UI thread); BannerAsynchronizer runs the network and bitmap steps (AdAction, on
 * its own thread). renderHouseBand starts the cycle with the house banner; then the terms and the
 * app's info are read, ads are fetched and drawn, and the next ad is asked for after each exposure.
 * A failure tells the app's AdCallback and asks again 30 seconds later.
 */
public class AdBarController implements AdListener {
	final Context context;
	final RelativeLayout barView;
	final AdRequest adManager = new AdRequest();
	final Handler bannerHandler;
	AdCallback adListener;

	boolean drawHalted = false;
	boolean propertiesInitialized = false;
	boolean bannerHidden = false;
	boolean hasAd = false;

	/**
	 * The loader's message for a newer SDK module saved by the live update (AdLoader then reloads
	 * the bar with it).
	 */
	final Message msgDownloadComplete;

	private final BlockingQueue<AdAction> queue = new LinkedBlockingQueue<AdAction>();
	private BannerAsynchronizer asynchronizer;
	private boolean closed = false;
	private volatile boolean stopped = false;

	public AdBarController(Context context, RelativeLayout barView, Message msgDownloadComplete) {
		this.context = context;
		this.barView = barView;
		this.msgDownloadComplete = msgDownloadComplete;
		this.bannerHandler = new BannerHandler(this);
	}

	public void setAdListener(AdCallback adListener) {
		this.adListener = adListener;
	}

	/**
	 * Starts the cycle, once: the worker thread, then the house banner.
	 */
	public void renderHouseBand() {
		if (asynchronizer != null || closed) {
			return;
		}
		asynchronizer = new BannerAsynchronizer(this, "T Ad Asynchronizer", queue);
		asynchronizer.start();
		bannerHandler.sendEmptyMessage(AdEvent.HouaseBannerInit.ordinal());
	}

	/**
	 * Asks for a new ad: starts the cycle if it has not started, else reads the terms and info
	 * again and fetches.
	 */
	public boolean onTouchEvent() {
		if (asynchronizer == null) {
			renderHouseBand();
		} else {
			bannerHandler.sendEmptyMessage(AdEvent.InitializePropertiesRequest.ordinal());
		}
		return true;
	}

	/**
	 * A newer SDK module was saved: the loader is told, unless the bar has closed meanwhile.
	 */
	@Override
	public void onDownloaded(String version, String path) {
		if (!closed) {
			Message.obtain(msgDownloadComplete).sendToTarget();
		}
	}

	/**
	 * The AdView was shown or hidden: drawing goes on or waits.
	 */
	public void onVisibilityChanged(int visibility) {
		AdEvent event = (visibility == View.VISIBLE) ? AdEvent.BannerShow : AdEvent.BannerNotShow;
		bannerHandler.sendEmptyMessage(event.ordinal());
	}

	/**
	 * The AdView is gone: the engine stops for good.
	 */
	public void close() {
		closed = true;
		closeAdView();
	}

	/**
	 * True once the bar has been closed, so whatever a late message started is stopped again.
	 */
	boolean needsRedraw() {
		return closed;
	}

	/**
	 * Stops the engine: pending steps are dropped, the worker ends and the ads are released.
	 */
	void closeAdView() {
		synchronized (this) {
			if (stopped) {
				return;
			}
			stopped = true;
		}
		bannerHandler.removeCallbacksAndMessages(null);
		queue.clear();
		queue.offer(AdAction.Exit);
		adManager.close();
	}

	/**
	 * Hands a step to the worker thread.
	 */
	static void dispatch(AdBarController controller, AdAction action) {
		if (!controller.stopped) {
			controller.queue.offer(action);
		}
	}

	/**
	 * Tells the app's listener of the failure, on the UI thread.
	 */
	static void reportError(AdBarController controller, AdErrorType type) {
		controller.bannerHandler.obtainMessage(AdEvent.SendToDevOnFail.ordinal(), type).sendToTarget();
	}
}
