/*
 * Finishes the ad controller's activity when any button of the error dialog it is attached to is
 * clicked; the button is ignored.
 */
package com.weldano.tad.sdk.activity;

import android.content.DialogInterface;

class AdErrorDialogListener implements DialogInterface.OnClickListener {
    final AdPlayerController owner;

    AdErrorDialogListener(AdPlayerController adPlayerContext) {
        this.owner = adPlayerContext;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.content.activity.finish();
    }
}
