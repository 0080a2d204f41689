/*
 * Builds the URL that marks a message read. It uses the same receiver key as its parent plus a
 * message id, formats them into its own query and sends it to a different base URL.
 */
package com.a.a.a.message;

import com.a.a.a.h.Base64Encoder;

public class ReadMessageRequest extends GetMessageRequest {
	/**
	 * Defaults to "", so without setMessageId the query ends in "msgId=".
	 */
	protected String messageId = "";
	private String readQueryFormat = "msgReceiver=%s&msgId=%s";
	
	@Override
	protected String getBaseUrl() {
		return "http://api.promo.example/AdPOPcorn/2/Api/Message/messageService.svc/ReadMessageEncode?querystring=";
	}
	
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	
	@Override
	public String buildUrl() {
		String url = "ERROR";
		
		if (getReceiverKey() != null && getReceiverKey().length() != 0) {
			// Example: key "u1_k9" and id "42" give "msgReceiver=u1_k9&msgId=42"; the parent's
			// status query plays no part here.
			String query = String.format(readQueryFormat, getReceiverKey(), getMessageId());
			String queryString = Base64Encoder.encodeString(query);
			url = getBaseUrl() + queryString;
		}
		
		return url;
	}
	
	public String getMessageId() {
		return messageId;
	}
}
