/*
 * Handler that receives a banner view in a message's obj, disables it and removes it from the
 * painter's current container; messages without an obj are ignored.
 */
package com.weldano.tad.sdk.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weldano.tad.sdk.Logger;

class BannerPaintHandler extends Handler {
    final BannerPainter painter;

    BannerPaintHandler(BannerPainter painter) {
        this.painter = painter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            View oldBanner = (View)msg.obj;
            // The view must also be a BannerComponent, or this cast throws.
            BannerComponent view = (BannerComponent)oldBanner;
            Logger.debug("disableViewProperty oldBanner in BannerPainter");
            view.disableViewProperty();

            painter.container.removeView(oldBanner);
        }
    }
}
