/*
 * Delivers HttpFetchThread results to the client on the handler's thread: what 1 carries the
 * response body, and what 0 carries an exception with the request's code in arg1; other codes are
 * ignored.
 */
package com.a.a.a.popcode;

import android.os.Handler;
import android.os.Message;

class ClientHandler extends Handler {
	final PopcodeClient client;

	ClientHandler(PopcodeClient client) {
		this.client = client;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // Something went wrong
			client.log("connection error");
			client.logError((Exception) msg.obj, msg.arg1);
			break;

		case 1:
			client.handleResponse((String) msg.obj);
			client.log("popcode connection success");
			break;
		}
	}
}
