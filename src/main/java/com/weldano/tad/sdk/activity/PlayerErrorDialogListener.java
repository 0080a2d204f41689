/*
 * Finishes the video controller's activity when any button of the error dialog it is attached to
 * is clicked; the button is ignored.
 */
package com.weldano.tad.sdk.activity;

import android.content.DialogInterface;

class PlayerErrorDialogListener implements DialogInterface.OnClickListener {
    final VideoPlayerController owner;

    PlayerErrorDialogListener(VideoPlayerController controller) {
        this.owner = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.content.activity.finish();
    }
}
