/*
 * Animation listener that, when the animation ends, posts the request's new banner to the
 * painter's paint handler, which disables it and removes it from the container; start and repeat
 * events are ignored.
 */
package com.weldano.tad.sdk.view;

import android.os.Message;
import android.view.animation.Animation;

import com.weldano.tad.sdk.AdRequest;

/**
 * <b>Design pattern:</b> Listener.
 *
 * 베너의 애니메이션을 처리하는 리스너.
 */
class BannerShowListener implements Animation.AnimationListener {
    private final AdRequest request;
    final BannerPainter painter;

    BannerShowListener(BannerPainter painter, AdRequest request) {
        this.painter = painter;
        this.request = request;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Ignore
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The message comes from paintHandler, so sendToTarget delivers it to that handler on its
        // looper's thread.
        Message message = painter.paintHandler.obtainMessage();
        message.obj = request.getNewBanner();
        message.sendToTarget();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Ignore
    }

}
