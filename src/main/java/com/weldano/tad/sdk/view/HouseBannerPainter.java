/*
 * Singleton renderer that shows a logo image view in a container. getInstance clears the
 * container, setContainer supplies it, init creates a fresh LogoImageView, and render loads the
 * logo and adds the view with the view's own layout parameters. When loading fails with an IO
 * error or out of memory, the view is released and dropped, so the accessors return null until
 * init runs again.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdRequest;

import java.io.IOException;

public class HouseBannerPainter extends AdRenderer {
    LogoImageView houseBannerView;
    private static final HouseBannerPainter instance;

    static {
        instance = new HouseBannerPainter();
    }

    /**
     * Every call clears the container, so setContainer must follow before render.
     */
    public static final HouseBannerPainter getInstance() {
        instance.container = null;
        return instance;
    }

    ViewGroup container;
    boolean visible;

    @Override
    protected void prepare() {

    }

    public void setContainer(ViewGroup root) {
        this.container = root;
    }

    @Override
    public void init(Context context) {
        visible = true;
        if (container == null) {
            // visible is false when no container was set at the time init runs.
            visible = false;
        }
        houseBannerView = new LogoImageView(context);
    }

    @Override
    protected boolean render(Context context, AdRequest request) {
        boolean success = false;

        houseBannerView.setId(12345);

        try {
            houseBannerView.loadLogo();
            container.addView(houseBannerView, houseBannerView.getLayoutParams());
            success = true;
        } catch (OutOfMemoryError e) {
            if (houseBannerView != null) {
                // The view is detached by hand to release its image and then dropped, so
                // getLayoutParamsOrNull and getBannerView return null.
                houseBannerView.onDetachedFromWindow();
                houseBannerView = null;
            }
        } catch (IOException e) {
            // 기본 광고 표시 중에 에러가 난 경우 표시하지 않는다.
            if (houseBannerView != null) {
                houseBannerView.onDetachedFromWindow();
                houseBannerView = null;
            }
        }
        return success;
    }

    public RelativeLayout.LayoutParams getLayoutParamsOrNull() {
        return houseBannerView != null ? (RelativeLayout.LayoutParams) houseBannerView.getLayoutParams() : null;
    }

    public View getBannerView(){
        return houseBannerView;
    }
}
