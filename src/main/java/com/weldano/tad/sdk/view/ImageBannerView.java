/*
 * ImageView banner that takes a full bitmap and a second bitmap from a BannerAdItem and shows one
 * of them, chosen first by orientation and later by which width is closer to the view's. load
 * displays them and posts a ClickDispatcher for this view after the exposure time. A click reports
 * which bitmap is shown to the LandingAction, calls handleCancel and passes the click on to the
 * outer listener. Detaching recycles both bitmaps through BitmapManager, and the flip methods of
 * BannerComponent do nothing here.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.weldano.tad.sdk.BannerAdItem;
import com.weldano.tad.sdk.BitmapManager;
import com.weldano.tad.sdk.landing.LandingAction;

/**
 * Banner image View 클래스.
 */
public class ImageBannerView extends ImageView implements View.OnClickListener, BannerComponent {
    View.OnClickListener clickListener;
    private Handler delayHandler;
    private Bitmap cachedBitmap;
    private Bitmap fallbackBitmap;
    /**
     * True while cachedBitmap, the full image, is displayed; false while fallbackBitmap is.
     */
    private boolean showingFallback;
    /**
     * In milliseconds; stays 0 when no banner was given, so load posts the dispatcher at once.
     */
    private int durationOfExposure;
    private LandingAction adEventListener;

    public ImageBannerView(Context context, BannerAdItem banner, View.OnClickListener listener,
                           LandingAction adEventListener) {
        super(context);
        // Bound to the looper of the thread that constructs the view.
        this.delayHandler = new Handler();
        this.clickListener = listener;
        this.adEventListener = adEventListener;
        configureImageView();
        setOnClickListener(this);

        if (banner != null) {
            applyDuration(banner);
            // The view takes the item's bitmaps; load() shows them.
            cachedBitmap = banner.getBannerImage();
            fallbackBitmap = banner.getIconImage();
        }
    }

    /**
     * Caps the image at the ad's size in pixels where the view is not laid out at an exact size.
     * Sizes of 0 or less leave it uncapped.
     */
    public void setSize(int width, int height) {
        if (width > 0 && height > 0) {
            setAdjustViewBounds(true);
            setMaxWidth(width);
            setMaxHeight(height);
        }
    }

    /**
     * Shows the bitmaps taken from the ad and schedules the automatic close after the exposure.
     */
    public void load() {
        setBitmaps(cachedBitmap, fallbackBitmap);
        scheduleDismiss();
    }

    private void applyDuration(BannerAdItem banner) {
        // Adds one second to the ad's exposure: 5 seconds gives 6000 ms.
        setDurationOfExposure((banner.getExposureSeconds() + 1) * 1000);
    }

    protected void scheduleDismiss() {
        // Each call posts another dispatcher; nothing here removes earlier ones.
        delayHandler.postDelayed(new ClickDispatcher(this), durationOfExposure);
    }

    @Override
    public void onClick(View v) {
        if (adEventListener != null) {
            // Reports 1 while the full image is shown and 0 for the other one, then cancels
            // through the landing action before the click goes on.
            if (showingFallback) {
                adEventListener.onDisplay(1);
            } else {
                adEventListener.onDisplay(0);
            }

            adEventListener.handleCancel();
        }

        dispatchClick();
    }

    private void dispatchClick() {
        // The outer listener receives null rather than this view.
        if (clickListener != null)
            clickListener.onClick(null);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
    }

    @Override
    public void onDetachedFromWindow() {
        // The drawable is cleared before recycling so the view does not draw recycled bitmaps.
        setImageDrawable(null); // for improving memory usage.

        BitmapManager.getInstance().recycle(cachedBitmap);
        BitmapManager.getInstance().recycle(fallbackBitmap);
        // The fields are nulled so later size changes find no bitmaps to show.
        fallbackBitmap = null;
        cachedBitmap = null;

        super.onDetachedFromWindow();
    }

    private void configureImageView() {
        setScaleType(ScaleType.FIT_XY);
        setPadding(0, 0, 0, 0);
    }

    protected void setBitmaps(Bitmap full, Bitmap medium) {
        // With both bitmaps null the fields are cleared and the current image is left as it is.
        if (full == null && medium == null) {
            cachedBitmap = null;
            fallbackBitmap = null;
        } else {
            switch (currentOrientation()) {
                // Portrait shows the full image; otherwise the second image is preferred and the
                // full one is used only when the second is missing.
                case 1:
                    setImageBitmap(full);
                    showingFallback = true;
                    break;
                default:
                    if (medium != null) {
                        setImageBitmap(medium);
                        showingFallback = false;
                    } else {
                        setImageBitmap(full);
                        showingFallback = true;
                    }
                    break;
            }

            // The fields end up holding the arguments given.
            cachedBitmap = full;
            fallbackBitmap = medium;

        }

    }

    /**
     * 화면이 세로로 길면 1, 아니면 0을 반환한다.
     */
    protected final int currentOrientation() {
        DisplayMetrics display = getResources().getDisplayMetrics();

        // A square display does not count as portrait and returns 0.
        if (display.widthPixels < display.heightPixels) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void setDurationOfExposure(int miliseconds) {
        durationOfExposure = miliseconds;
    }

    @Override
    public void startFlip() {
    }

    @Override
    public void pauseFlip() {
    }

    @Override
    public void disableViewProperty() {
    }

    @Override
    public void attachView(View v, int height) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With both bitmaps, the one whose pixel width is closer to the new width w is shown; for
        // example w 600, full 640 and second 320 give differences 40 and 280, so the full image
        // wins. A tie keeps the current one, and a recycled bitmap leaves it unchanged.
        if (fallbackBitmap != null && cachedBitmap != null) {
            Bitmap full = cachedBitmap;
            Bitmap medium = fallbackBitmap;
            if (full == null && medium == null) {
            } else if (full.isRecycled() || medium.isRecycled()) {
            } else {
                int diffFull = Math.abs(w - full.getWidth());
                int diffMedium = Math.abs(w - medium.getWidth());
                if (diffFull < diffMedium && !showingFallback) {
                    setImageBitmap(full);
                    showingFallback = true;
                } else if (diffFull > diffMedium && showingFallback) {
                    setImageBitmap(medium);
                    showingFallback = false;
                }

                // The superclass is notified only in this branch.
                super.onSizeChanged(w, h, oldw, oldh);
            }
        } else {
            // With at most one bitmap left, these steps switch to whichever one remains when the
            // other was on screen.
            if (fallbackBitmap != null && showingFallback) {
                if (!fallbackBitmap.isRecycled()) {
                    setImageBitmap(fallbackBitmap);
                    showingFallback = false;
                }
            }
            if (cachedBitmap != null && !showingFallback) {
                if (!cachedBitmap.isRecycled()) {
                    setImageBitmap(cachedBitmap);
                    showingFallback = true;
                }
            }
        }
    }

}
