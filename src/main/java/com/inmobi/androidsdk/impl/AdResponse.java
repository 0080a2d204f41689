package com.inmobi.androidsdk.impl;

/**
 * The ad the server sent for a request: its markup, as received.
 */
public class AdResponse {
	private final String requestId;
	private final String content;

	public AdResponse(String requestId, String content) {
		this.requestId = requestId;
		this.content = content;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getContent() {
		return content;
	}
}
