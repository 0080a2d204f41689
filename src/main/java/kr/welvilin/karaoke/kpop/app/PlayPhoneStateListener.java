/*
 * Phone-state listener for a PlayActivity: on any non-idle call state it marks the current play
 * fragment as in a call, sets isSing when the activity's activity field is a sing, then has the
 * fragment update itself.
 */
package kr.welvilin.karaoke.kpop.app;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import kr.welvilin.karaoke.kpop.image.Logger;
import kr.welvilin.karaoke.kpop.sing;

class PlayPhoneStateListener extends PhoneStateListener
{
    final PlayActivity activity;
    PlayPhoneStateListener(PlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
        Logger.debug(PlayActivity.logTag, PlayActivity.getCallerMethodName());
        // ringing or off-hook: a call is incoming, dialing, active or on hold
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            try {
                // A current fragment that is not a PlayFragment throws ClassCastException here;
                // the catch prints it and the change is skipped. Returning to idle leaves inCall
                // as it is.
                PlayFragment fragment = (PlayFragment) activity.getCurrentFragment();
                if (fragment != null) {
                    fragment.inCall = true;
                    if (activity.activity instanceof sing) {
                        fragment.isSing = true;
                    }
                    //// pause playback while in call
                    fragment.updatePhoneState();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
