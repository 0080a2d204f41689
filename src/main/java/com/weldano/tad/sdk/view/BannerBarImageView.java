/*
 * Shows one banner ad bitmap at a fixed size and forwards every BannerComponent callback and
 * window event to a RollingViewListener delegate, which registers this view as its monitored view
 * in the constructor. The size comes from the shorter screen side and SdkConfig's banner height,
 * and getLayoutParams imposes it on every read. A click reports to the LandingAction through
 * onDisplay, then calls handleCancel. On detach the delegate is told first; then the bitmap is
 * recycled and the listener is dropped.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldano.tad.sdk.BitmapManager;
import com.weldano.tad.sdk.BannerAdItem;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.SdkConfig;
import com.weldano.tad.sdk.landing.LandingAction;

public class BannerBarImageView extends ImageView implements View.OnClickListener, BannerComponent {
    RollingViewListener delegate;
    private int bannerHeight;
    private int bannerWidth;
    private boolean landingFlag;

    private LandingAction clickListener;
    private Bitmap bitmap;


    /**
     * The protected constructor registers with the delegate and sizes the view first. The ad
     * item's banner and icon references are then cleared; this view keeps the banner bitmap and
     * recycles it on detach.
     */
    public BannerBarImageView(Context context, LandingAction clickListener, BannerAdItem adItem,  RollingViewListener delegate) {
        this(context, delegate);
        this.clickListener = clickListener;
        this.setImageBitmap(this.bitmap = adItem.getBannerImage());
        adItem.setBannerImage(null);
        adItem.setIconImage(null);
        setOnClickListener(this);
    }

    protected BannerBarImageView(Context context, RollingViewListener delegate) {
        super(context);
        this.delegate = delegate;
        this.delegate.setMonitoredView(this);

        initSize();
    }

    private void initSize(){

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int pixelWidth = 0;
        // Uses the shorter screen side as the width so the size is the same in both orientations:
        // 1080x1920 portrait and 1920x1080 landscape both give 1080.
        if(dm.widthPixels < dm.heightPixels){
            pixelWidth = dm.widthPixels;
        }else{
            pixelWidth = dm.heightPixels;
        }

        // size setting
        bannerHeight = SdkConfig.getBannerHeight(pixelWidth);
        bannerWidth = pixelWidth;

        //ImageView set property
        setScaleType(ImageView.ScaleType.FIT_XY);
        setPadding(0, 0, 0, 0);
    }

    @Override
    public void attachView(View v, int count) {
        this.delegate.attachView(v, count);
    }

    @Override
    public void startFlip() {
        this.delegate.startFlip();
    }

    @Override
    public void pauseFlip() {
        this.delegate.pauseFlip();
    }

    @Override
    public void disableViewProperty() {
        Logger.log("disableViewProperty in BannerBarImageView");
        this.delegate.disableViewProperty();
    }

    /**
     * Overwrites width and height on every read, so a parent always measures this view at
     * bannerWidth x bannerHeight. The super params must already exist, which holds once the view
     * has a parent.
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams params = super.getLayoutParams();
        params.height = bannerHeight;
        params.width = bannerWidth;
        return params;
    }

    @Override
    public void onClick(View view) {
        // Passes landingFlag to onDisplay as 1 or 0, then calls handleCancel either way; after
        // detach the listener is null and clicks do nothing.
        if (clickListener != null){
            if( landingFlag) {
                clickListener.onDisplay(1);
            }else {
                clickListener.onDisplay(0);
            }

            clickListener.handleCancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The delegate is notified before anything is released, and the drawable is cleared before
        // recycling so the view never draws a recycled bitmap.
        this.delegate.onDetachedFromWindow();
        setImageDrawable(null);
        BitmapManager.getInstance().recycle(bitmap);
        bitmap = null;
        clickListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        this.delegate.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.delegate.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.delegate.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void setDurationOfExposure(int exposureDuration) {
        this.delegate.setDurationOfExposure(exposureDuration);
    }

    @Override
    public void setVisibility(int visibility) {
        // Explicit setVisibility calls also reach the delegate, reported with this view as the
        // changed view.
        super.setVisibility(visibility);
        this.delegate.onVisibilityChanged(this, visibility);
    }
}
