package com.weldano.tad.sdk.net;

import android.content.Context;

import com.weldano.tad.sdk.SdkConfig;
import com.weldano.tad.sdk.exception.AdException;
import com.weldano.tad.sdk.policy.AdInfo;
import com.weldano.tad.sdk.policy.PolicyRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The policy connector: GET &lt;server url&gt;appinfo.do?&lt;policy query&gt; answered by the
 * AdInfo JSON. Its static get is the SDK's HTTP GET, which the other connectors use too.
 */
public class PolicyClient {
	private static final int TIMEOUT = 10000;

	private String url;
	private PolicyRequest request;
	private boolean forceRefresh;
	private AdInfo adInfo;

	public PolicyClient send(Context context, String url, PolicyRequest request) {
		this.url = url;
		this.request = request;
		this.forceRefresh = false;
		this.adInfo = null;
		return this;
	}

	/**
	 * True asks the server for a fresh answer, past any cache.
	 */
	public PolicyClient setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
		return this;
	}

	public PolicyClient execute() throws IOException, AdException {
		adInfo = AdInfo.parse(get(url + SdkConfig.appInfoPath + "?" + request.getQuery(), forceRefresh));
		return this;
	}

	public AdInfo getAdInfo() {
		return adInfo;
	}

	/**
	 * The body of an HTTP 200 answer to a GET, read as UTF-8; any other status is an IOException.
	 */
	public static String get(String address, boolean noCache) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setUseCaches(!noCache);
		if (noCache) {
			connection.setRequestProperty("Cache-Control", "no-cache");
		}
		try {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("!E0044: " + address + ": HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * A URL query of name/value pairs, the values URL-encoded; pairs whose value is null are left
	 * out.
	 */
	public static String query(String... namesAndValues) {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			if (namesAndValues[i + 1] == null) {
				continue;
			}
			if (query.length() > 0) {
				query.append('&');
			}
			try {
				query.append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return query.toString();
	}
}
