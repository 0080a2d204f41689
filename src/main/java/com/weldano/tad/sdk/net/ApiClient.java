package com.weldano.tad.sdk.net;

import android.content.Context;

import com.weldano.tad.sdk.SdkConfig;
import com.weldano.tad.sdk.exception.AdException;
import com.weldano.tad.sdk.model.PolicyLoader;
import com.weldano.tad.sdk.policy.PrivacyInfo;
import com.weldano.tad.sdk.policy.PrivacyInfoImpl;

import java.io.IOException;

/**
 * The decision connector: GET &lt;server url&gt;privateinfo.do?&lt;policy query&gt; answered by the
 * PrivacyInfo JSON. With retry, a failed connection is tried once more.
 */
public class ApiClient {
	private String url;
	private PolicyLoader loader;
	private boolean retry;

	public ApiClient request(Context context, String url, PolicyLoader loader) {
		this.url = url;
		this.loader = loader;
		this.retry = true;
		return this;
	}

	public ApiClient setRetry(boolean retry) {
		this.retry = retry;
		return this;
	}

	public ApiClient build() {
		if (url == null || loader == null) {
			throw new IllegalStateException("!E0203: no decision request to build");
		}
		return this;
	}

	public PrivacyInfo execute() throws IOException, AdException {
		String address = url + SdkConfig.privateInfoPath + "?" + loader.getQuery();
		String answer;
		try {
			answer = PolicyClient.get(address, true);
		} catch (IOException e) {
			if (!retry) {
				throw e;
			}
			answer = PolicyClient.get(address, true);
		}
		return PrivacyInfoImpl.parse(answer);
	}

	/**
	 * Forgets the request, so the shared client holds nothing between queries.
	 */
	public void close() {
		url = null;
		loader = null;
	}
}
