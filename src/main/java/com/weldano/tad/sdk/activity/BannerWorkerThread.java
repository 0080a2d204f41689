package com.weldano.tad.sdk.activity;

import com.weldano.tad.sdk.AdEvent;

/**
 * Starts the full-page banner's cycle once its view is in place, unless the banner has already
 * finished.
 */
class BannerWorkerThread extends Thread {
	final BannerActivity owner;

	BannerWorkerThread(BannerActivity owner) {
		super("T Ad Worker");
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.isFinished()) {
			owner.messageHandler.sendEmptyMessage(AdEvent.InitializePropertiesRequest.ordinal());
		}
	}
}
