/*
 * Once the video is prepared, hides the loading indicator and the loading text of the controller's
 * content, unless the controller reports that it has been cancelled.
 */
package com.weldano.tad.sdk.activity;

import android.media.MediaPlayer;
import android.view.View;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayerController owner;

    PlayerPreparedListener(VideoPlayerController controller) {
        this.owner = controller;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!this.owner.isCancelled()) {
            this.owner.content.loadingIndicator.setVisibility(View.GONE);
            this.owner.content.loadingText.setVisibility(View.GONE);
        }
    }
}
