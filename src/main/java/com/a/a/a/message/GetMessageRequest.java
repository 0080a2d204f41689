/*
 * Builds the request URL for fetching a receiver's messages. setReceiver stores a combined
 * receiver key, and buildUrl formats that key into a query, encodes it with the h-package
 * Base64Encoder and appends it to getBaseUrl, which subclasses override.
 */
package com.a.a.a.message;

import com.a.a.a.h.Base64Encoder;

public class GetMessageRequest {
	private String receiverKey = null;
	private String queryFormat = "msgReceiver=%s&status=1";
	
	protected String getBaseUrl() {
		return "http://api.promo.example/AdPOPcorn/2/Api/Message/messageService.svc/GetMessageByReceiverEncode?querystring=";
	}
	
	public void setReceiver(String receiver, String appKey) {
		// Example: receiver "u1" and appKey "k9" give "u1_k9".
		receiverKey = receiver + "_" + appKey;
	}
	
	public String buildUrl() {
		// Returned unchanged when setReceiver was never called or produced an empty key.
		String url = "ERROR";
		
		if (receiverKey != null && receiverKey.length() != 0) {
			String query = String.format(queryFormat, receiverKey);
			String queryString = Base64Encoder.encodeString(query);
			url = getBaseUrl() + queryString;
		}
		
		return url;
	}
	
	public String getReceiverKey() {
		return receiverKey;
	}
}
