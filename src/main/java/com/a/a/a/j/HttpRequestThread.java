/*
 * Performs one HTTP GET off the calling thread and reports the outcome to the owning tracer's
 * handler. On success it sends what 1 with the response body string. On any failure it sends what
 * 0 with the exception, plus the retry count in arg1. The client's connection manager is shut down
 * in every case.
 */
package com.a.a.a.j;

import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class HttpRequestThread extends Thread{
	final AdPopcornTracer owner;
	private String url = "";
	private int retryCount = 1; 
	
	public HttpRequestThread(AdPopcornTracer owner, String url, int retry) {
		this.owner = owner;
		this.url = url;
		this.retryCount = retry;
	}

	@Override
	public void run() {
		HttpClient httpClient = new DefaultHttpClient();
		try {

			HttpGet httpGet = new HttpGet(url);

			HttpParams myParams = httpClient.getParams();
			// Both connecting and each read are limited to three seconds; a slower server ends in
			// the failure message.
			HttpConnectionParams.setConnectionTimeout(myParams, 3000);
			HttpConnectionParams.setSoTimeout(myParams, 3000);

			HttpResponse httpResponse = httpClient.execute(httpGet);

			// The body is read whatever the HTTP status, so an error page arrives as a success
			// message and is left to the parser.
			String resStr = EntityUtils.toString(httpResponse.getEntity());

			Message msg = new Message();
			msg.what = 1;
			msg.obj = resStr;
			this.owner.handler.sendMessage(msg);

		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = retryCount;
			msg.obj = e;
			owner.handler.sendMessage(msg);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
