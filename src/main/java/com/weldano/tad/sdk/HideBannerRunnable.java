/*
 * Hides the controller's bar view when posted; does nothing if the view is null.
 */
package com.weldano.tad.sdk;

import android.view.View;

class HideBannerRunnable implements Runnable {
    final BannerAsynchronizer owner;

    HideBannerRunnable(BannerAsynchronizer parent) {
        owner = parent;
    }

    @Override
    public void run() {
        if (owner.controller.barView != null) {
            owner.controller.barView.setVisibility(View.GONE);
        }
    }
}
