/*
 * Prepares a hide and a show animation of type b for an AdView according to the requested n type,
 * stores them on the view, and then starts the animation the view returns from c(). The horizontal
 * and vertical cases build the same pair, differing only by an extra true argument, and both
 * animations share the listener passed to the constructor. For NONE, or when c() yields null,
 * nothing is started.
 */
package net.daum.adam.publisher.impl.a;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.n;

public class a {
    private AdView a;
    private Animation.AnimationListener b;

    public a(AdView adView, Animation.AnimationListener listener) {
        this.a = adView;
        this.b = listener;
    }

    /**
     * The third and fourth arguments are half the view's current width and height, so a 320 by 50
     * view passes 160 and 25, and a view not yet laid out passes 0 and 0.
     */
    public void a(final n animationType) {
        Animation animation;

        /*
         * The hide animation turns the current ad away by 90 degrees,
         * the show animation turns the view back in from 270 to 360 degrees.
         */

        if (animationType == n.FLIP_HORIZONTAL) {
            // horizontal
            animation = new b(0, 90, a.getWidth() / 2f, a.getHeight() / 2f, 0, false);
            // Each animation runs 300 ms and does not keep its final state after it ends.
            animation.setDuration(300);
            animation.setFillAfter(false);
            animation.setAnimationListener(this.b);
            // The hide half speeds up while the show half slows down, so together they accelerate
            // and then decelerate.
            animation.setInterpolator(new AccelerateInterpolator());
            a.setAnimationHide(animation);

            animation = new b(270, 360, a.getWidth() / 2f, a.getHeight() / 2f, 0, false);
            animation.setDuration(300);
            animation.setFillAfter(false);
            animation.setAnimationListener(this.b);
            animation.setInterpolator(new DecelerateInterpolator());
            a.setAnimationShow(animation);
        } else if (animationType == n.FLIP_VERTICAL) {
            // vertical
            animation = new b(0, 90, a.getWidth() / 2f, a.getHeight() / 2f, 0, false, true);
            animation.setDuration(300);
            animation.setFillAfter(false);
            animation.setAnimationListener(this.b);
            animation.setInterpolator(new AccelerateInterpolator());
            a.setAnimationHide(animation);

            animation = new b(270, 360, a.getWidth() / 2f, a.getHeight() / 2f, 0, false, true);
            animation.setDuration(300);
            animation.setFillAfter(false);
            animation.setAnimationListener(this.b);
            animation.setInterpolator(new DecelerateInterpolator());
            a.setAnimationShow(animation);
        }

        // Any type other than the two flips builds nothing here, but only NONE returns before c()
        // is consulted.
        if (animationType == n.NONE) {
            return;
        }

        Animation showAnimation = a.c();

        if (showAnimation == null) {
            return;
        }

        a.startAnimation(showAnimation);
    }
}
