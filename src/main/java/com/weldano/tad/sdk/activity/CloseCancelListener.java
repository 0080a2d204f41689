/*
 * Hides the banner when the dialog it is attached to is cancelled, for example with the back key.
 */
package com.weldano.tad.sdk.activity;

import android.content.DialogInterface;

class CloseCancelListener implements DialogInterface.OnCancelListener {
    final BannerActivity owner;

    CloseCancelListener(BannerActivity bannerController) {
        this.owner = bannerController;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.hideBanner();
    }
}
