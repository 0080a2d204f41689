/*
 * Singleton renderer that turns an AdResponse into banner views and attaches them, centered, to a
 * container, or draws a house banner instead. Callers take the instance from getInstance, which
 * clears the message, container and data, then supply them through the setters before prepare and
 * render run. render builds one item view or a flipper of item views, each wrapped in a
 * LandingBannerLayout, adds it, raises the old banner and starts the slide animation. Outgoing
 * banners are handed to paintHandler, from the animation listeners or at once when the container
 * is not shown, and that handler disables and removes them.
 */
package com.weldano.tad.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.tad.sdk.AdItem;
import com.weldano.tad.sdk.AdRequest;
import com.weldano.tad.sdk.AdResponse;
import com.weldano.tad.sdk.AdType;
import com.weldano.tad.sdk.BannerAdItem;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.SdkConfig;
import com.weldano.tad.sdk.TextBanner;
import com.weldano.tad.sdk.landing.LandingAction;
import com.weldano.tad.sdk.landing.LandingFactory;

import java.io.IOException;
import java.util.Iterator;

/**
 * 광고를 화면에 그려주는 핵심 클래스.
 */
public class BannerPainter extends AdRenderer {
    /**
     * Built once when the class initializes; every caller shares this object and its fields.
     */
    private static final BannerPainter instance; // Singleton

    /**
     * Set by prepare or resetConditions; render returns early and drawHouseBanner throws while it
     * is true.
     */
    boolean conditionsUnmet; // 그려질 조건이 만족되지 않음을 나타냄.
    /**
     * Holds the copy made in setPendingMessage and is passed to each BannerScheduler built here.
     */
    Message pendingMessage; // 배너 스케줄러에 넘겨 줄 메시지
    ViewGroup container; // 광고가 붙을 부모 컨테이너
    AdResponse adData; // 광고 데이터
    /**
     * Created in the constructor, so the handler is bound to the looper of the thread that first
     * initializes this class, and that thread needs a looper.
     */
    final Handler paintHandler; // 이전 배너를 제거하는 handler

    static {
        instance = new BannerPainter();
    }

    private BannerPainter() {
        paintHandler = new BannerPaintHandler(this);
    }

    /**
     * Flipper를 만들어서 반환한다.
     */
    private View buildFlipper(Context context, AdRequest request, Message message) throws IOException,
            InterruptedException {
        int numberOfAds;
        numberOfAds = adData.getColumnCount();
        // A column count below 1 is treated as 1 so the width division cannot divide by zero; for
        // example a total width of 480 gives 480 per item with 0 columns and 240 with 2.
        if (numberOfAds < 1) {
            numberOfAds = 1;
        }

        // Flipper 넓이를 미리 계산하여 각 항목이 채울 수 있도록 한다.
        int bannerWidth = adData.getTotalWidth() / numberOfAds;

        // Items get the flipper's own message, while the outer message goes only to the flipper.
        BannerFlipper flipper = new BannerFlipper(context, message, numberOfAds);
        Message innerMessage = flipper.getMessage();
        for (Iterator<? extends AdItem> bit = adData.itemIterator(); bit.hasNext();) {
            AdItem ad = bit.next();
            ad.setWidth(bannerWidth);

            // Items built for a flipper pass isFlipped as true to their scheduler.
            View view = renderItemView(context, request, innerMessage, ad, true);
            // Items that produce no view, such as a null item or an unsupported type, are left out
            // of the flipper.
            if (view != null) {
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                flp.gravity = Gravity.CENTER;
                // The item's animation index selects how this view enters the flipper.
                flipper.addAnimatedView(view, AnimationType.fromIndex(ad.getAnimation()), flp);
            }
        }
        return flipper;
    }

    private View buildItemView(Context context, AdRequest request, Message message, AdItem ad)
            throws IOException, InterruptedException {
        return renderItemView(context, request, message, ad, false);
    }

    private View renderItemView(Context context, AdRequest request, Message message, AdItem ad,
                                boolean isFlipped) throws IOException, InterruptedException {
        // Returns null for a null item or for a type other than Image and Text; any view built is
        // wrapped in a LandingBannerLayout, so callers receive the wrapper.
        View view = null;
        AdType type;
        if (ad == null) {
            Logger.error("!E0058: there is no banner being showed. banner is null");
        } else {
            type = ad.getType();

            switch (type) {
                case Image:
                    // The casts assume an Image item is a BannerAdItem and a Text item is a
                    // TextBanner; otherwise a ClassCastException escapes.
                    view = buildBannerView(context, request, (BannerAdItem) ad, message, isFlipped);
                    break;
                case Text:
                    view = buildTextView(context, request, (TextBanner) ad, message, isFlipped);
                    break;
            }

            if (view != null) {
                view = new LandingBannerLayout(context, view);
            }
        }
        return view;
    }

    /**
     * 이미지 배너를 만들어서 반환하는 메소드
     */
    private View buildBannerView(Context context, AdRequest request, BannerAdItem bannerAdItem, Message message,
                                 boolean isFlipped) {
        // Each image banner gets its own landing action and its own scheduler bound to the given
        // message.
        LandingAction listener = LandingFactory.getInstance().createLandingForHost(context, request, bannerAdItem);
        RollingViewListener boardListener = new BannerScheduler(message, isFlipped);
        // Exposure is converted from seconds to milliseconds, so 5 seconds becomes 5000.
        boardListener.setDurationOfExposure(bannerAdItem.getExposureSeconds() * 1000);

        return new BannerBarImageView(context, listener, bannerAdItem, boardListener);
    }

    /**
     * 텍스트 배너를 만들어서 반환하는 메서드
     */
    private View buildTextView(Context context, AdRequest request, TextBanner textAdItem, Message message,
                               boolean isFlipped) throws IOException, InterruptedException {
        LandingAction listener = LandingFactory.getInstance().createLandingForHost(context, request, textAdItem);
        RollingViewListener boardListener = new BannerScheduler(message, isFlipped);
        // Same conversion as for image banners, without the extra second that ImageBannerView adds
        // in its own duration.
        boardListener.setDurationOfExposure(textAdItem.getExposureSeconds() * 1000);

        return new TextBannerLayout(context, textAdItem, listener, boardListener);
    }

    private void hideOldBanner(AdRequest request) {
        // Skipped when the request has no old banner.
        if (request.getOldBanner() != null) {
            request.getOldBanner().setVisibility(View.INVISIBLE);
        }
    }

    /***
     * banner 를 화면에 display 하기 위한 애니메이션 수행 하는 부분
     */
    private void animateIn(AdRequest request, View newBannerView) {
        // Runs only when the request asks for animation; otherwise no removal of the request's new
        // banner is posted from here.
        if (request.shouldAnimate()) {
            View banner = request.getNewBanner();
            AnimationType animationType = AnimationType.SlideInFromRightToLeft;
            // When the in-animation ends, this listener posts the request's new banner for
            // removal.
            Animation.AnimationListener listener = new BannerShowListener(this, request);

            // 애니메이션 효과 설정하는 부분
            Animation out = AnimationFactory.getInstance().createExitAnimation(animationType);
            Animation in = AnimationFactory.getInstance().createAnimation(animationType, listener);
            if (out != null) {
                // The view from getNewBanner slides out while the just-added view slides in; a
                // null animation from the factory skips that half.
                banner.startAnimation(out);
            }
            if (in != null) {
                newBannerView.startAnimation(in);
            }

            // With the container not shown the animation may never reach its end callback, so the
            // removal is posted at once instead.
            if (!container.isShown()) {
                Message msg = paintHandler.obtainMessage();
                msg.obj = request.getNewBanner();
                msg.sendToTarget();
            }
        }
    }

    /**
     * Clears the message, container and data on every call, so each caller must set them again
     * afterwards, and a later call wipes what an earlier caller set; conditionsUnmet is left as it
     * was.
     */
    public static final BannerPainter getInstance() {
        instance.pendingMessage = null;
        instance.container = null;
        instance.adData = null;
        return instance;
    }

    /**
     * Like animateIn, but its listener also hides the outgoing banner before posting it for
     * removal, and the not-shown path hides it at once too.
     */
    private void animateInAndHide(AdRequest request, View view) {
        if (request.shouldAnimate()) {
            View newView = request.getNewBanner();
            AnimationType animationType = AnimationType.SlideInFromRightToLeft;
            Animation.AnimationListener listener = new BannerHideListener(this, request);
            Animation out = AnimationFactory.getInstance().createExitAnimation(animationType);
            Animation in = AnimationFactory.getInstance().createAnimation(animationType, listener);
            if (out != null) {
                newView.startAnimation(out);
            }
            if (in != null) {
                view.startAnimation(in);
            }

            if (!container.isShown()) {
                request.getNewBanner().setVisibility(View.INVISIBLE);
                Message msg = paintHandler.obtainMessage();
                msg.obj = request.getNewBanner();
                msg.sendToTarget();
            }
        }
    }

    private void showBanner(AdRequest request, View view) {
        // The old banner is made visible and raised within its parent, above the view just added,
        // before the request records the new view.
        if (request.getOldBanner() != null) {
            request.getOldBanner().setVisibility(View.VISIBLE);
            request.getOldBanner().bringToFront();
        }
        request.setBannerView(view);
    }

    /*
     * 항목이 하나면 단일 배너 view를, 여러 개면 Flipper를 만들어 반환한다.
     */
    private View createBanner(Context context, AdRequest request) throws IOException, InterruptedException {
        View view = null;
        // A count of zero or less leaves the view null, and render then reports failure without
        // touching the container.
        int numberOfAds = adData.getItemCount();
        if (numberOfAds == 1) {
            view = buildItemView(context, request, pendingMessage, adData.getItem(0)); // 항목 하나
        } else if (numberOfAds > 1) {
            view = buildFlipper(context, request, pendingMessage); // 항목 여러개
        }
        return view;
    }

    @Override
    protected void prepare() {
        // Both data and container must be set; a missing pending message is not checked here.
        conditionsUnmet = false;
        if (adData == null) {
            conditionsUnmet = true;
        }
        if (container == null) {
            conditionsUnmet = true;
        }
    }

    public void setPendingMessage(Message msg) {
        // A null message is ignored and the previous one kept; otherwise a copy is stored through
        // Message.obtain, separate from the caller's message object.
        if (msg != null) {
            pendingMessage = Message.obtain(msg);
        }
    }

    public void setContainer(ViewGroup root) {
        this.container = root;
    }

    public void setAdData(AdResponse adData) {
        this.adData = adData;
    }

    public boolean addAdInfoLabel(Context context) {
        // Returns false without changes when the context or container is missing.
        if (context == null) {
            return false;
        }

        if (container == null) {
            return false;
        }

        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // The label spans the shorter display side and takes its height from SdkConfig for that
        // side.
        int displayLine = (display.widthPixels < display.heightPixels) ? display.widthPixels : display.heightPixels;
        int bannerHeight = SdkConfig.getBannerHeight(displayLine);

        TextView textView = new TextView(context);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("Ads by Example Network");
        // The bold span covers exactly the appended text, since both use the length of the same
        // literal.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, "Ads by Example Network".length(), 33);
        textView.setText(ssb);
        // Text size 20 is in scaled pixels; the left padding of 20 is in raw pixels.
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(displayLine, bannerHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setPadding(20, 0, 0, 0);

        container.addView(textView, layoutParams);
        return true;
    }

    @Override
    protected boolean render(Context context, AdRequest request) {
        // Returns true only when a banner was built and added; IO and interruption failures are
        // logged and return false.
        boolean success = false;
        if (conditionsUnmet) {
            Logger.error("!E0057: llegalStateException(!not statisfied with conditions)");
            return success;
        }

        View newBanner = null; // container에 addView한 배너
        try {
            newBanner = createBanner(context, request);
            if (newBanner != null) {
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                // Order matters: the banner is added first, then the old banner is raised over it
                // and the new one recorded, then the animations start.
                container.addView(newBanner, layoutParams);
                showBanner(request, newBanner);
                animateIn(request, newBanner);
                success = true;
            }
        } catch (OutOfMemoryError e) {
            // newBanner is still null when createBanner itself runs out of memory, so only a
            // banner already built is removed before the error is rethrown.
            if (newBanner != null)
                container.removeView(newBanner);
            throw e;
        } catch (IOException e) {
            Logger.error("E0136: privateDraw.IOException", e);
        } catch (InterruptedException e) {
            Logger.error("E0137: privateDraw.InterruptedException", e);
        }
        return success;
    }

    protected void resetConditions() {
        // Only the container is checked, so a house banner can be drawn without ad data.
        conditionsUnmet = false;
        if (container == null) {
            conditionsUnmet = true;
        }
    }

    /**
     * 기본 광고 뷰를 그린다.
     */
    public boolean drawHouseBanner(Context context, AdRequest request) {
        // Unlike render, a missing container throws here instead of returning false.
        boolean success = false;
        resetConditions();
        if (conditionsUnmet) {
            throw new IllegalStateException("!not statisfied with conditions");
        }

        BannerRelativeLayout bannerContainerLayout = new BannerRelativeLayout(context);
        // The empty layout with a fixed id is added before loading, so it stays in the container
        // even when loading the house image fails.
        bannerContainerLayout.setId(37061010);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(bannerContainerLayout, layoutParams);

        try {
            RollingViewListener houseBoardListener = new BannerScheduler(pendingMessage);
            // An exposure of zero is passed to the house banner's scheduler.
            houseBoardListener.setDurationOfExposure(0);
            HouseBannerImageView houseBannerImageView =
                    new HouseBannerImageView(context, houseBoardListener);
            houseBannerImageView.load();

            RelativeLayout.LayoutParams layoutParamsForImageBannerView =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsForImageBannerView.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(houseBannerImageView, layoutParamsForImageBannerView);

            // The old banner is hidden outright, then the house image slides in while the
            // request's new banner slides out and is removed.
            hideOldBanner(request);
            animateInAndHide(request, houseBannerImageView);
            success = true;
        } catch (InterruptedException e) {
            Logger.error("E0134: drawHouseBanner.InterruptedException", e);
        } catch (IOException e) {
            Logger.error("E0135: drawHouseBanner.IOException", e);
        } catch (OutOfMemoryError e) {
            // Out of memory is logged and reported as false here, whereas render rethrows it.
            Logger.error("E0138: drawHouseBanner.OutOfMemoryError", e);
        }
        return success;
    }


}
