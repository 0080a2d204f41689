/*
 * Broadcast receiver whose onReceive only writes the base class's receiver info to the debug log
 * and takes no other action.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.Context;
import android.content.Intent;

import kr.welvilin.karaoke.kpop.image.Logger;

public class BootReceiver extends BaseBroadcastReceiver {
	static final String logTag = new Exception().getStackTrace()[0].getFileName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(logTag, getReceiverInfo());
	}
}
