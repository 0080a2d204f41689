/*
 * Receives the HTTP thread's messages on the tracer's thread and dispatches them. what 1 passes
 * the body string to handleResponse; what 0 passes the exception and retry count to logError.
 * Other codes are ignored.
 */
package com.a.a.a.j;

import android.os.Handler;
import android.os.Message;

class TracerHandler extends Handler{
	final AdPopcornTracer owner;
	
	TracerHandler(AdPopcornTracer owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.owner.logTrace("connection success " + msg);
			this.owner.handleResponse((String) msg.obj);
			break;
		case 0:
			this.owner.logTrace("connection error");
			owner.logError((Exception) msg.obj, msg.arg1);
			break;
		}
	}
}
