/*
 * Runs AdLoader's steps on the handler's thread, chosen by msg.what. Case 1 reloads after a live
 * update, and case 2 builds the bar once ConfigLoaderThread has read the config. Cases 3 and 4
 * open the privacy-policy dialog or the full-page banner. The handler reads and writes AdLoader's
 * package fields directly, and each pop-up case first calls initRenderer so that a delegate or a
 * loaded renderer exists.
 */
package com.weldano.tad;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.config.SdkConfig;

class AdHandler extends Handler {

	final AdLoader loader;

	AdHandler(AdLoader loader) {
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// This case arrives through the message that loadBar hands to the bar as its
		// download-complete message. It closes the current bar and clears sdkLoaded so that
		// loadRenderer may load again.
		case 1:
			loader.close();
			loader.sdkLoaded = false;
			// the live update saved a module: the bar is loaded again from the table that names it
			loader.sdkConfig = SdkConfig.getInstance().getApkInfo(loader.appContext);
			
			loader.active = true;
			loader.loadBar(loader.adLayout);
			
			if (loader.adLayout != null) {
				loader.requestNewAd();
			}
			break;
		case 2:
			// msg.obj is the layout that ConfigLoaderThread passed with the message.
			RelativeLayout layout = (RelativeLayout) msg.obj;
			loader.loadBar(layout);
			loader.renderHouseBand();
			break;
		case 3:
			int dialogFlag = msg.arg1;
			loader.initRenderer(loader.appContext);
			// loadBar clears ready, and only the first initRenderer call of a loader sets it; if
			// ready is false here, the request throws instead of opening.
			if (!loader.ready)
				throw new RuntimeException("!E0168: Not be initialized to show the dialog");
			// With a delegate the pop-up opens natively; otherwise the renderer's method is called
			// by name with one int parameter.
			if (loader.delegate != null) {
				Logger.debug("%default.showDialog");
				loader.delegate.showPrivacyPolicy(dialogFlag);
			} else {
				Logger.debug("%invoke.showDialog");
				loader.invokeRenderer("showDialog",
						new Class[] { Integer.TYPE }, new Object[] { dialogFlag });
			}
			break;
		case 4:
			int fullPageFlag = msg.arg1;
			loader.initRenderer(loader.appContext);
			if (!loader.ready)
				throw new RuntimeException("!E0011: Not be initialized to show the Full Page Banner");
			if (loader.delegate != null) {
				Logger.debug("%default.ishowFull");
				loader.delegate.showFullPage(fullPageFlag);
			} else {
				Logger.debug("%invoke.ishowFull");
				loader.invokeRenderer("showFull",
						new Class[] {Integer.TYPE }, new Object[] {  fullPageFlag });
			}
			break;
		default:
			break;
		}
	}
}
