package kr.welvilin.karaoke.kpop.app;

import android.content.Context;
import android.content.Intent;

import kr.welvilin.karaoke.kpop.image.Logger;

/**
 * The push service's broadcasts to the app: the outcome of its registration, and a message. Both
 * are handed to PushMessageHelper.
 */
public class PushReceiver extends BaseBroadcastReceiver {
	static final String logTag = new Exception().getStackTrace()[0].getFileName();

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(logTag, getReceiverInfo());
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			PushMessageHelper.handleRegistrationIntent(context, intent);
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			PushMessageHelper.handleNotificationIntent(context, intent);
		}
	}
}
