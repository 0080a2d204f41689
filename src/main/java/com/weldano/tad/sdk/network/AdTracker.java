package com.weldano.tad.sdk.network;

import android.content.Context;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.SdkConfig;
import com.weldano.tad.sdk.exception.AdException;
import com.weldano.tad.sdk.net.PolicyClient;
import com.weldano.tad.sdk.request.AdLoader;

import java.io.IOException;

/**
 * Sends tracking events to the ad server: GET &lt;inapp request url&gt;?&lt;event query&gt;&amp;ad=&lt;ad id&gt;.
 * newTask takes the loader's query as it is then, so the loader may be reused for the next event.
 */
public class AdTracker implements Runnable {
	private String query;
	private boolean async = true;

	public AdTracker newTask(Context context, String adId, AdLoader loader) {
		AdTracker task = new AdTracker();
		task.query = loader.getQuery() + "&" + PolicyClient.query("ad", adId);
		return task;
	}

	/**
	 * False sends the event on the calling thread, true on a thread of its own.
	 */
	public AdTracker setAsync(boolean async) {
		this.async = async;
		return this;
	}

	public void execute() throws IOException, AdException {
		if (query == null) {
			throw new AdException("!E0107: no event to send; use newTask");
		}
		if (async) {
			new Thread(this, "T Ad Tracker").start();
		} else {
			send();
		}
	}

	private void send() throws IOException {
		PolicyClient.get(SdkConfig.inappRequestUrl + "?" + query, true);
	}

	@Override
	public void run() {
		try {
			send();
		} catch (IOException e) {
			Logger.error("!E0107 tracker:" + e.getMessage(), e);
		}
	}
}
