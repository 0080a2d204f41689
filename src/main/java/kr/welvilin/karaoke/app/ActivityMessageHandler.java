/*
 * Handles messages sent to SongActivity.exitHandler. A what of 1 clears the pending back-press
 * exit. A what of 2 shows a toast whose text is a resource id in arg1. A what of 3 shows a toast
 * with the TOAST_ALERT_MESSAGE string. Both toasts take their duration from arg2.
 */
package kr.welvilin.karaoke.app;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler {
	final SongActivity activity;

	ActivityMessageHandler(SongActivity target) {
		activity = target;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int messageType = msg.what;
		int param1 = msg.arg1;
		int param2 = msg.arg2;
		String strMessage = msg.getData().getString("TOAST_ALERT_MESSAGE");
		switch(messageType) {
		case 1:
			// exit confirmation timed out
			activity.exitPending = false;
			break;

		case 2:
			activity.showToast(param1, param2);
			break;

		case 3:
			activity.showToast(strMessage, param2);
			break;
		}
	}

	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		return super.sendMessageAtTime(msg, uptimeMillis);
	}
}
