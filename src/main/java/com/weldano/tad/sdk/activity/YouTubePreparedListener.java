/*
 * Once the video is prepared, hides the content delegate's loading indicator and loading text,
 * unless the loader has been cancelled.
 */
package com.weldano.tad.sdk.activity;

import android.media.MediaPlayer;
import android.view.View;

class YouTubePreparedListener implements MediaPlayer.OnPreparedListener {
    final YouTubeVideoLoader owner;

    YouTubePreparedListener(YouTubeVideoLoader loader) {
        this.owner = loader;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!this.owner.isCancelled()) {
            this.owner.owner.loadingIndicator.setVisibility(View.GONE);
            this.owner.owner.loadingText.setVisibility(View.GONE);
        }
    }
}
