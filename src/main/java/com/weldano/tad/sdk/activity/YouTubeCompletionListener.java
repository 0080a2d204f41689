/*
 * When playback completes and the loader is not cancelled, releases the MediaPlayer and finishes
 * the content delegate's activity.
 */
package com.weldano.tad.sdk.activity;

import android.media.MediaPlayer;

class YouTubeCompletionListener implements MediaPlayer.OnCompletionListener {
    final YouTubeVideoLoader owner;

    YouTubeCompletionListener(YouTubeVideoLoader loader) {
        this.owner = loader;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!this.owner.isCancelled()) {
            // Released before finish so the player's resources are freed even if the activity
            // lingers.
            mp.release();
            this.owner.owner.activity.finish();
        }
    }
}
