package com.inmobi.androidsdk.impl.request;

import com.inmobi.androidsdk.impl.AdRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The request's fields as a form body: "app-id=..&ad-unit=..&request-id=..", then the params.
 */
class RequestBodyBuilder {
	static String build(AdRequest request, RequestParams params) throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		body.append("app-id=").append(URLEncoder.encode(request.getAppId(), "UTF-8"));
		body.append("&ad-unit=").append(request.getAdUnit());
		body.append("&request-id=").append(request.getRequestId());
		if (params != null) {
			for (Map.Entry<String, String> value : params.values.entrySet())
				body.append('&').append(URLEncoder.encode(value.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(value.getValue(), "UTF-8"));
		}
		return body.toString();
	}
}
