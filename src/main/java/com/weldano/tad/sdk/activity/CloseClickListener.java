/*
 * Calls hideBanner on the owning BannerActivity when the view it is attached to is clicked.
 */
package com.weldano.tad.sdk.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final BannerActivity owner;

    CloseClickListener(BannerActivity bannerController) {
        this.owner = bannerController;
    }

    @Override
    public void onClick(View v) {
        this.owner.hideBanner();
    }
}
