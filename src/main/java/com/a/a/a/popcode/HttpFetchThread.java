/*
 * Runs one HTTP GET off the calling thread and posts the outcome to the client's handler. On
 * success it posts a message with the caller's code and the body as a string. On any exception it
 * posts code 0, the original code in arg1 and the exception. The connection manager is shut down
 * in every case.
 */
package com.a.a.a.popcode;

import android.os.Message;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class HttpFetchThread extends Thread {
	final PopcodeClient client;
	
	private String url="";
	private int what=0;
	public HttpFetchThread(PopcodeClient client, String url, int what) {
		this.client = client;
		this.url=url;
		this.what=what;
	}

	@Override
	public void run() {
		HttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(url);
			HttpParams httpParams = httpClient.getParams();
			// Both the connect timeout and the read timeout are 3000 ms, so a stalled server ends
			// as an exception message.
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			HttpConnectionParams.setSoTimeout(httpParams, 3000);

			HttpResponse res = httpClient.execute(getRequest);
			HttpEntity resEntity = res.getEntity();
			String resString = EntityUtils.toString(resEntity);

			Message m = new Message();
			m.what = what;
			m.obj = resString;
			// sendMessage hands the message to the handler's thread, where ClientHandler runs.
			client.handler.sendMessage(m);
		} catch (Exception e) {
			Message m = new Message();
			m.what = 0;
			m.arg1 = what;
			m.obj = e;
			client.handler.sendMessage(m);
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
}
