/*
 * Handles AdEvent messages for the banner on the thread of its Looper. Here it does the view work:
 * layout, drawing, visibility, flip timers and listener callbacks. Blocking work goes back to the
 * worker as AdAction values through AdBarController.dispatch. InitializePropertiesRequest starts a
 * request cycle once, guarded by propertiesInitialized. BandBanner asks for a new ad only when the
 * cached info passes AdInfoValidator, and HouseBanner delays that by 30000 ms. BannerShow and
 * BannerNotShow toggle bannerHidden: hiding drops pending BandBanner and Draw messages, and
 * showing redraws a halted ad.
 */
package com.weldano.tad.sdk;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.policy.AdInfo;
import com.weldano.tad.sdk.policy.AdInfoValidator;
import com.weldano.tad.sdk.view.BannerComponent;
import com.weldano.tad.sdk.view.BannerPainter;
import com.weldano.tad.sdk.view.HouseBannerPainter;

class BannerHandler extends Handler {
    final AdBarController controller;

    BannerHandler(AdBarController parent) {
        controller = parent;
    }

    /**
     * The view is set to GONE here, and the worker then handles CloseAdView. Nothing happens when
     * barView is null.
     */
    private void hideBanner() {
        if (controller.barView != null) {
            controller.barView.setVisibility(View.GONE);
            AdBarController.dispatch(controller, AdAction.CloseAdView);
        }
    }

    private void hideIfNeeded() {
        // verifyBanner runs only when layoutBanner succeeded, and it clears the ad whatever it
        // returns.
        boolean shown = layoutBanner();
        // hide when the house banner could not be shown or could not be verified
        if (shown ? !verifyBanner() : !shown) {
            hideBanner();
        }
    }

    /**
     * Every child is cast to BannerComponent, given an exposure time of 30000 ms and restarted.
     * This is sent after a failed draw.
     */
    private void refreshTimer() {
        Logger.log("@AdControllerBar.refreshTimer, childViewCount:" + controller.barView.getChildCount());

        if (controller.barView.getChildCount() > 0) {
            for (int index = 0; index < controller.barView.getChildCount(); index++) {
                final BannerComponent banner = (BannerComponent) controller.barView.getChildAt(index);
                banner.setDurationOfExposure(30000);
                banner.startFlip();
            }
        }
    }

    private void drawBanner() {
        final BannerPainter painter = BannerPainter.getInstance();
        // BandBanner is handed to the painter as its pending message.
        final Message displayMessage = obtainMessage(AdEvent.BandBanner.ordinal());

        painter.setContainer(controller.barView);
        painter.setAdData(controller.adManager.getAdResponse());
        painter.setPendingMessage(displayMessage);
        try {
            if (painter.show(controller.context, controller.adManager)) {
                controller.drawHalted = false;
                // Only a successful show leads to the live update check, through CheckLiveUpdate.
                AdBarController.dispatch(controller, AdAction.CheckLiveUpdate);
            } else {
                Logger.log("!E0174: failed to draw banner");
                controller.adManager.clearAd();
                controller.bannerHandler.obtainMessage(AdEvent.RefreshTimerOnView.ordinal()).sendToTarget();
            }
        } catch (OutOfMemoryError error) {
            controller.bannerHandler.sendEmptyMessage(AdEvent.HideBannerToCloseBanner.ordinal());
            Logger.error("!E0049: OutOfMemoryError", error);
        } catch (Throwable e) {
            controller.adManager.clearAd();
            controller.bannerHandler.obtainMessage(AdEvent.RefreshTimerOnView.ordinal()).sendToTarget();
            Logger.error("!E0122: Invalid operation to draw bar banner", e);
        }
    }

    private boolean verifyBanner() {
        final BannerPainter painter = BannerPainter.getInstance();
        // Uses a NULL event as the pending message, which handleMessage ignores in its switch.
        final Message refreshMessage = obtainMessage(AdEvent.NULL.ordinal());

        painter.setContainer(controller.barView);
        painter.setPendingMessage(refreshMessage);
        boolean result = painter.drawHouseBanner(controller.context, controller.adManager);

        controller.adManager.clearAd();
        return result;
    }

    private boolean layoutBanner() {
        final HouseBannerPainter painter = HouseBannerPainter.getInstance();
        painter.init(controller.context);
        painter.setContainer(controller.barView);
        RelativeLayout.LayoutParams layoutParam = painter.getLayoutParamsOrNull();
        if (layoutParam != null) {
            // Aligns the right and bottom edges with the view whose id is 37061010, when the
            // painter has layout params.
            layoutParam.addRule(RelativeLayout.ALIGN_RIGHT, 37061010);
            layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, 37061010);
        }

        boolean result = painter.show(controller.context, controller.adManager);
        if (result) {
            // The house banner's view is stored in the ad manager only after a successful show.
            controller.adManager.setBannerView(painter.getBannerView());
        }

        return result;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what must be an AdEvent ordinal. The cached info is read for every message but used
        // only by BandBanner.
        AdEvent message = AdEvent.fromOrdinal(msg.what);
        final AdInfo adInfo = SdkContext.getInstance().getCachedResponse();
        Logger.log("$Handler.bar:" + message + ", Visiblity"  + controller.barView.getVisibility() + ", isshown?" + controller.barView.isShown());

        switch (message) {
            case HouaseBannerInit:
                hideIfNeeded();
                // Sent whether or not the house banner was hidden.
                sendMessage(obtainMessage(AdEvent.InitializePropertiesRequest.ordinal()));
                break;

            case InitializePropertiesRequest:
                // Stays true until downloadBanner clears it, so repeated requests in between do
                // not start a second cycle.
                if (!controller.propertiesInitialized) {
                    controller.propertiesInitialized = true;
                    AdBarController.dispatch(controller, AdAction.InitializeBannerContextProperties);
                }
                break;

            case BandBanner:
                if (AdInfoValidator.isValid(adInfo)) {
                    AdBarController.dispatch(controller, AdAction.DownloadAd);
                }
                break;

            case Draw:
                drawBanner();
                break;

            case HouseBanner:
                sendMessageDelayed(obtainMessage(AdEvent.BandBanner.ordinal()), 30000); // request the banner again in 30s
                break;

            case RefreshTimerOnView:
                refreshTimer();
                break;

            case HideBannerToCloseBanner:
                hideBanner();
                break;

            case DownloadInfoRequest:
                AdBarController.dispatch(controller,  AdAction.DownloadInfo);
                break;

            case SendToDevOnReceive:
                if (controller.adListener != null) {
                    controller.adListener.onAdReceived();
                }
                break;

            case SendToDevOnFail:
                if (controller.adListener != null) {
                    // The sender must put an AdErrorType in msg.obj.
                    controller.adListener.onAdFailed((AdErrorType) msg.obj);
                }
                break;

            case FetchBannerRequest:
                AdBarController.dispatch(controller, AdAction.FetchBanner);
                break;

            case BannerShow: {
                // Acts only on a change from hidden to shown. Existing Draw messages are removed
                // before one is sent, so at most one stays queued.
                if (controller.bannerHidden) {
                    controller.bannerHidden = false;
                    Logger.log("BannerShow and mDrawHalted:" + controller.drawHalted + ", mHasAd:" + controller.hasAd);
                    if (controller.hasAd) {
                        if (controller.drawHalted && (controller.adManager.getAdResponse() != null)) {
                            removeMessages(AdEvent.Draw.ordinal());
                            sendMessage(obtainMessage(AdEvent.Draw.ordinal()));
                        } else {
                            Logger.log("already or is not shown ");
                        }
                    } else {
                        controller.bannerHandler.obtainMessage(AdEvent.InitializePropertiesRequest.ordinal()).sendToTarget();
                    }
                }
                break;
            }

            case BannerNotShow: {
                if (!controller.bannerHidden) {
                    controller.bannerHidden = true;
                    Logger.log("BannerNotShow and mDrawHalted:" + controller.drawHalted);
                    // Cancels the pending 30000 ms BandBanner retries and any queued draw while
                    // the bar is hidden.
                    removeMessages(AdEvent.BandBanner.ordinal());
                    removeMessages(AdEvent.Draw.ordinal());
                }
                break;
            }

            default:
                break;
        }

        // Checked after every message, including ones the switch ignores.
        if (controller.needsRedraw()) {
            controller.closeAdView();
        }
    }
}
