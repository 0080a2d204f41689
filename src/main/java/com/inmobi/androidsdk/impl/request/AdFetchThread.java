/*
 * Background thread that carries out one ad request and reports the outcome to a listener. run
 * resolves the serving URL, stores the request id on the loader, builds the body, opens a
 * connection, writes the body and reads the response, all through the shared AdLoader. The
 * response or a mapped ErrorCode reaches the listener on this thread.
 */
package com.inmobi.androidsdk.impl.request;

import android.util.Log;

import com.inmobi.androidsdk.ErrorCode;
import com.inmobi.androidsdk.impl.AdConfig;
import com.inmobi.androidsdk.impl.AdException;
import com.inmobi.androidsdk.impl.AdRequest;
import com.inmobi.androidsdk.impl.AdResponse;

import java.io.IOException;
import java.net.HttpURLConnection;

class AdFetchThread extends Thread{
	private final AdRequest adRequest;

	private final RequestParams requestParams;

	private final AdListener listener;
	
	/**
	 * Package-visible, unlike the other fields, and shared with whoever made the thread.
	 */
	final AdLoader adLoader;
	
	AdFetchThread(AdLoader adLoader, AdRequest adRequest,
			RequestParams requestParams, AdListener listener) {
		this.adLoader = adLoader;
		this.adRequest = adRequest;
		this.requestParams = requestParams;
		this.listener = listener;
	}

	// The listener gets 0 with the response on success, 1 with an error code on failure.
	@Override
	public void run() {
		try {
			String adServingUrl = adLoader.resolveUrl(adRequest);
			if (AdConfig.debugMode) {
				Log.d("InMobiAndroidSDK_3.5.3","Ad Serving URL: " + adServingUrl);
			}
			// Written on the shared loader, so each new fetch replaces the id of the one before.
			adLoader.adRequestId = adRequest.getRequestId();
			String requestBody = RequestBodyBuilder.build(adRequest, requestParams);
			// Logged at verbose level whether or not debug mode is on.
			Log.v("InMobiAndroidSDK_3.5.3",requestBody);
			HttpURLConnection urlConnection = adLoader.getConnection(adServingUrl, adRequest, requestParams);
			// The body must be written before the response is read from the same connection.
			adLoader.setRequestBody(urlConnection, requestBody);
			AdResponse response = adLoader.getResponse(urlConnection, adRequest);
			listener.onResult(0, response);
		} catch (AdException e) {
			if (AdConfig.debugMode) {
				Log.d("InMobiAndroidSDK_3.5.3", "Exception Retriving Ad" , e);
			}
			// 100 gives NO_FILL, 200 INTERNAL_ERROR, and 300 through 700 INVALID_REQUEST.
			switch (e.getErrorCode()) {
			case 100:
				listener.onResult(1, ErrorCode.NO_FILL);
				break;
			case 200:
				listener.onResult(1, ErrorCode.INTERNAL_ERROR);
				break;
			case 300:
				listener.onResult(1, ErrorCode.INVALID_REQUEST);
				break;
			case 400:
				listener.onResult(1, ErrorCode.INVALID_REQUEST);
				break;
			case 500:
				listener.onResult(1, ErrorCode.INVALID_REQUEST);
				break;
			case 600:
				listener.onResult(1, ErrorCode.INVALID_REQUEST);
				break;
			case 700:
				listener.onResult(1, ErrorCode.INVALID_REQUEST);
				break;
			// Any other code ends run without calling the listener.
			default:
				break;
			}
		} catch (IOException e) {
			if (AdConfig.debugMode) {
				Log.d("InMobiAndroidSDK_3.5.3", "Exception Retriving Ad" , e);
			}
			listener.onResult(1, ErrorCode.NETWORK_ERROR);
		} catch (Exception e) {
			if (AdConfig.debugMode) {
				Log.d("InMobiAndroidSDK_3.5.3", "Exception Retriving Ad" , e);
			}
			listener.onResult(1,ErrorCode.INTERNAL_ERROR);
		}
	}
}
