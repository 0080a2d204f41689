/*
 * Broadcast receiver tied to a PlayActivity that only logs, at debug level, the caller method name
 * followed by the received intent's action.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.Context;
import android.content.Intent;

import kr.welvilin.karaoke.kpop.image.Logger;

class PlayCallReceiver extends CallReceiver
{
    final PlayActivity activity;
    PlayCallReceiver(PlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.debug(logTag, getCallerMethodName() + intent.getAction());
    }
}
