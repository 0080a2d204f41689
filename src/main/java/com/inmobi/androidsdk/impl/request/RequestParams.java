package com.inmobi.androidsdk.impl.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request's further fields (device, user, location), sent in the order they were put.
 */
class RequestParams {
	final Map<String, String> values = new LinkedHashMap<String, String>();

	void put(String name, String value) {
		values.put(name, value);
	}
}
