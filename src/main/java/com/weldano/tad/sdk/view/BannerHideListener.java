/*
 * Animation listener that, once the animation ends, hides the request's new banner and posts it to
 * the painter's paint handler, which disables it and removes it from the container; start and
 * repeat events are ignored.
 */
package com.weldano.tad.sdk.view;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import com.weldano.tad.sdk.AdRequest;

/**
 * <b>Design pattern:</b> Listener.
 * <p/>
 * 기본배너 (사내배너)의 애니메이션을 처리하는 리스너.
 */
class BannerHideListener implements Animation.AnimationListener {
    private final AdRequest request;
    final BannerPainter painter;

    BannerHideListener(BannerPainter painter, AdRequest request) {
        this.painter = painter;
        this.request = request;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Ignore
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hidden first so it stops showing while the removal message waits in the handler's queue.
        request.getNewBanner().setVisibility(View.INVISIBLE);

        Message msg = painter.paintHandler.obtainMessage();
        msg.obj = request.getNewBanner();
        msg.sendToTarget();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Ignore
    }

}
