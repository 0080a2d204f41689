/*
 * When ad playback reaches its end, finishes the ad controller's activity, unless the controller
 * reports that it has been cancelled.
 */
package com.weldano.tad.sdk.activity;

import android.media.MediaPlayer;

class AdCompletionListener implements MediaPlayer.OnCompletionListener {
    final AdPlayerController owner;

    AdCompletionListener(AdPlayerController adPlayerContext) {
        this.owner = adPlayerContext;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!this.owner.isCancelled()) {
            this.owner.content.activity.finish();
        }
    }
}
