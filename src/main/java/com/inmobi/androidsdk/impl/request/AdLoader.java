package com.inmobi.androidsdk.impl.request;

import com.inmobi.androidsdk.impl.AdException;
import com.inmobi.androidsdk.impl.AdRequest;
import com.inmobi.androidsdk.impl.AdResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts an ad request to the ad server and reads its answer (AdFetchThread runs the steps).
 */
public class AdLoader {
	private static final String AD_SERVER_URL = "http://ads.inmobi.example/showad";

	/**
	 * The id of the request last sent.
	 */
	String adRequestId;

	/**
	 * Sends the request, with the device's storage, on an AdFetchThread; the listener hears its end
	 * on that thread.
	 */
	public void load(AdRequest request, AdListener listener) {
		RequestParams params = new RequestParams();
		params.put("d-storage", request.getStorage());
		new AdFetchThread(this, request, params, listener).start();
	}

	String resolveUrl(AdRequest request) {
		return AD_SERVER_URL + "?request-id=" + request.getRequestId();
	}

	HttpURLConnection getConnection(String url, AdRequest request, RequestParams params) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setConnectTimeout(60000);
		connection.setReadTimeout(60000);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		return connection;
	}

	void setRequestBody(HttpURLConnection connection, String body) throws IOException {
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * 200 with a body is an ad. No body (or 204) is no fill (100), a 5xx answer a server error
	 * (200), any other answer a refused request (300).
	 */
	AdResponse getResponse(HttpURLConnection connection, AdRequest request) throws IOException, AdException {
		try {
			int status = connection.getResponseCode();
			if (status >= 500)
				throw new AdException("server error " + status, 200);
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_NO_CONTENT)
				throw new AdException("request refused " + status, 300);
			String content = status == HttpURLConnection.HTTP_OK ? read(connection.getInputStream()) : "";
			if (content.trim().length() == 0)
				throw new AdException("no ad", 100);
			return new AdResponse(request.getRequestId(), content);
		} finally {
			connection.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				bytes.write(buffer, 0, n);
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
