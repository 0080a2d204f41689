/*
 * Finishes the content delegate's activity when any button of the loader's error dialog is
 * clicked; the button is ignored.
 */
package com.weldano.tad.sdk.activity;

import android.content.DialogInterface;

class YouTubeErrorDialogListener implements DialogInterface.OnClickListener {
    final YouTubeVideoLoader owner;

    YouTubeErrorDialogListener(YouTubeVideoLoader loader) {
        this.owner = loader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.activity.finish();
    }
}
