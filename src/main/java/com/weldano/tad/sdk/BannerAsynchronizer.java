/*
 * Runs the banner's blocking work on its own thread, taking AdAction values off a queue one at a
 * time. Depending on the action, it fetches policy info, downloads or loads an ad, hides or closes
 * the view, or checks for a module update. Results go back as AdEvent messages on
 * controller.bannerHandler, and the handler answers with further actions. A normal pass therefore
 * runs InitializeBannerContextProperties, DownloadInfo, DownloadAd and FetchBanner, then
 * CheckLiveUpdate after a successful draw. The controller flags drawHalted, bannerHidden, hasAd
 * and propertiesInitialized are read and written both here and in BannerHandler. Most failures
 * report an AdErrorType, and several schedule a retry after 30000 ms.
 */
package com.weldano.tad.sdk;

import com.weldano.tad.sdk.config.SdkKey;
import com.weldano.tad.sdk.exception.AdException;
import com.weldano.tad.sdk.policy.AdInfo;
import com.weldano.tad.sdk.terms.NoDialogTermsHandler;
import com.weldano.tad.sdk.view.BannerComponent;

import java.io.IOException;
import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;

class BannerAsynchronizer extends Thread {
    final AdBarController controller;
    /**
     * Its type is sent with the policy request, and finish runs on the fetched info when terms
     * were initialized.
     */
    final NoDialogTermsHandler termsHandler = new NoDialogTermsHandler();
    /**
     * One instance, posted to barView by postHide so the visibility change runs through the view's
     * message queue.
     */
    private final Runnable hideRunnable = new HideBannerRunnable(this);
    /**
     * Untyped queue; run casts each element to AdAction.
     */
    BlockingQueue queue;

    public BannerAsynchronizer(AdBarController parent, String name, BlockingQueue queue) {
        super(name);
        this.controller = parent;
        this.queue = queue;
    }

    /**
     * Handles the EventNotice action by asking the ad manager to close the banner.
     */
    private void closeAd() {
        this.controller.adManager.closeBanner(this.controller.context);
    }

    private void postHide() {
        if (this.controller.barView != null) {
            this.controller.barView.post(hideRunnable);
        }
    }

    /**
     * fetchPolicy blocks this thread. Only afterwards is DownloadInfoRequest sent, which the
     * handler turns back into the DownloadInfo action.
     */
    private void requestDownloadInfo() {
        AdSession stateHolder = SdkContext.getStateHolder();
        SdkContext.getInstance().fetchPolicy(controller.context, stateHolder, this.termsHandler.getType());
        this.controller.bannerHandler.obtainMessage(AdEvent.DownloadInfoRequest.ordinal()).sendToTarget();
    }

    private void downloadInfo() {
        AdInfo info = null;
        final SdkContext context = SdkContext.getInstance();
        final AdSession mHolder = SdkContext.getStateHolder();
        boolean isTermsInitialized = false;

        // Returns without scheduling a retry, so nothing here restarts the cycle if the session or
        // network is not ready.
        if (!mHolder.isReady() || !mHolder.isNetworkReady()) {
            Logger.warn("@terminated");
            return;
        }

        // Read before the policy fetch, so finish below depends on the state at this moment.
        isTermsInitialized = mHolder.isTermsInitialized();
        try {
            info = context.getCachedPolicy(controller.context, true, true);
        } catch (IOException e) {
            Logger.error("Info:IOException", e);
            AdBarController.reportError(controller, AdErrorType.NETWORK_ERROR);
            this.controller.bannerHandler.sendMessageDelayed(
                    this.controller.bannerHandler.obtainMessage(AdEvent.DownloadInfoRequest.ordinal()), 30000); // in case of failed to read information from the given url ... get again in 30s
        } catch (AdException e) {
            Logger.error("ProcedureIOException", e);
            AdBarController.reportError(controller, AdErrorType.INTERNAL_ERROR);
            this.controller.bannerHandler.sendMessageDelayed(
                    this.controller.bannerHandler.obtainMessage(AdEvent.DownloadInfoRequest.ordinal()), 30000); // in case of failed to read information from the given url ... get again in 30s
        }

        if (info != null) { // only when getInfo is successful
            Logger.log("RESULT_.isTermsInitialized()=" + isTermsInitialized);
            if (isTermsInitialized)
                this.termsHandler.finish(this.controller.context, info);

            // The ad source is stored before BandBanner is sent, so the DownloadAd action that
            // follows can use it.
            this.controller.adManager.setAdInfo(info.getAdSource());
            this.controller.bannerHandler.obtainMessage(AdEvent.BandBanner.ordinal()).sendToTarget();
            Logger.log("in downloadInfo() >> sendMessage(BandBanner)");
        }
    }

    /**
     * Runs on CheckLiveUpdate, after a successful draw, before the module check.
     */
    private void resetAd() {
        this.controller.adManager.resetBanner(this.controller.context);
        this.controller.adManager.clearAd();
    }

    /**
     * With live update on, downloads the SDK module the info answer offers, unless it is the one
     * already saved; AdModuleLoader takes only a module newer than the SDK in use. The controller
     * hears when it is saved.
     */
    private void checkLiveUpdate() {
        AdInfo info = SdkContext.getInstance().getCachedResponse();
        // Returns early when live update mode is off, no info is cached, or the info has no SDK
        // URL.
        if (!SdkContext.liveUpdateMode || info == null || info.getSdkUrl() == null) {
            return;
        }
        Hashtable<String, String> saved = com.weldano.tad.sdk.config.SdkConfig.getInstance().getApkInfo(controller.context);
        // Downloads when nothing is saved or the saved version string merely differs.
        // startDownload then applies its own newer-version test.
        if (saved == null || !saved.get(SdkKey.SdkVersion.toString()).equals(info.getSdkVersion())) {
            AdModuleLoader.getInstance().startDownload(controller.context, info.getSdkUrl(), info.getSdkVersion(), controller);
        }
    }

    /**
     * Loads the fetched response and draws it only when the banner is not hidden and barView is
     * shown. Otherwise it sets drawHalted so a later BannerShow can draw it. A null response
     * throws InterruptedException, which ends run's loop and closes the ad view.
     */
    private void fetchBanner() throws InterruptedException {
        AdResponse response = this.controller.adManager.getAdResponse();
        if (response != null) {
            try {
                response.load(this.controller.context);
                // Cleared first, then set again on every branch that does not send Draw.
                this.controller.drawHalted = false;
                if (!this.controller.bannerHidden) {
                    Logger.log("After Fetch - mBannerHidden:" + this.controller.bannerHidden);
                    // isShown is true only when barView and all its ancestors are visible. A
                    // hidden ancestor also leads to the halted branch.
                    if (this.controller.barView.isShown()) {
                        Logger.log("mBannerHidden is false and it's visible... will be drawed");
                        this.controller.bannerHandler.sendEmptyMessage(AdEvent.Draw.ordinal());
                    } else {
                        Logger.log("mBannerHidden is false and it's not visible...it's wait time");
                        this.controller.drawHalted = true;
                        if (this.controller.barView.getChildCount() > 0) {
                            for (int index = 0; index < this.controller.barView.getChildCount(); index++) {
                                // Every child of barView is cast to BannerComponent, so the bar
                                // must hold only such views.
                                final BannerComponent banner = (BannerComponent) this.controller.barView.getChildAt(index);
                                banner.pauseFlip();
                            }
                        }
                    }
                } else {
                    Logger.log("mBannerHidden is true, mDrawHalted set true");
                    this.controller.drawHalted = true;
                }
            } catch (IOException e) {
                AdBarController.reportError(controller, AdErrorType.NETWORK_ERROR);
                this.controller.adManager.clearAd();
                this.controller.bannerHandler.sendMessageDelayed(
                        this.controller.bannerHandler.obtainMessage(AdEvent.BandBanner.ordinal()), 30000); // 30s
                Logger.error("!E0050:IOException", e);
            } catch (OutOfMemoryError oome) {
                AdBarController.reportError(controller, AdErrorType.INTERNAL_ERROR);
                this.controller.bannerHandler.sendEmptyMessage(AdEvent.HideBannerToCloseBanner.ordinal());
                Logger.error("!E0051:OutOfMemoryError", oome);
            } catch (NullPointerException e) {
                AdBarController.reportError(controller, AdErrorType.INTERNAL_ERROR);
                this.controller.adManager.clearAd();
                Logger.error("!E0052:NullPointerException", e);
            } catch (InterruptedException e) {
                AdBarController.reportError(controller, AdErrorType.INTERNAL_ERROR);
                Logger.error("!E0053:InterruptedException", e);
                // Rethrown so run's catch closes the ad view and the thread ends.
                throw e;
            }
        } else {
            throw new InterruptedException("Banner is null");
        }
    }

    /**
     * Needs cached info. fetchAd decides the branch: true leads to FetchBanner, false to NO_AD.
     * The finally block always resets propertiesInitialized, so the next
     * InitializePropertiesRequest can dispatch again.
     */
    private void downloadBanner() {
        final SdkContext mContainer = SdkContext.getInstance();
        Object dataReference = null;

        dataReference = mContainer.getCachedResponse();
        if (dataReference != null) {
            try {
                if (this.controller.adManager.fetchAd(this.controller.context, true)) {
                    // A first item whose ad id equals SdkConfig.clientId counts as NO_AD while
                    // SdkUtils.isAvailable() is false. HouseBanner then resends BandBanner after
                    // 30000 ms.
                    if (this.controller.adManager.getAdResponse().getItem(0).getAdId().equals(SdkConfig.clientId) && !SdkUtils.isAvailable()) {
                        Logger.error("promotion - NO_AD");
                        AdBarController.reportError(controller, AdErrorType.NO_AD);
                        this.controller.bannerHandler.obtainMessage(AdEvent.HouseBanner.ordinal()).sendToTarget();
                    } else {
                        this.controller.bannerHandler.sendEmptyMessage(AdEvent.SendToDevOnReceive.ordinal());
                        this.controller.bannerHandler.obtainMessage(AdEvent.FetchBannerRequest.ordinal()).sendToTarget();
                        // With hasAd set, a later BannerShow redraws a halted ad instead of
                        // restarting initialization.
                        this.controller.hasAd = true;
                    }
                } else {
                    AdBarController.reportError(controller, AdErrorType.NO_AD);
                    // The 30000 ms retry goes through HouseBanner only while the bar is shown.
                    // Otherwise nothing is scheduled until BannerShow sends
                    // InitializePropertiesRequest.
                    if (this.controller.barView.isShown()) {
                        Logger.log("nNO_AD But It's Shown So Refresh 30s");
                        this.controller.bannerHandler.obtainMessage(AdEvent.HouseBanner.ordinal()).sendToTarget();
                    } else {
                        Logger.log("nNO_AD and It's not Shown So WAIT STATE");
                    }
                    this.controller.hasAd = false;
                }
            } catch (IOException e) {
                this.controller.hasAd = false;
                Logger.error("!E0172:T Ad Connector: all conneciton closed", e);
                AdBarController.reportError(controller, AdErrorType.NETWORK_ERROR);
                this.controller.bannerHandler.obtainMessage(AdEvent.HouseBanner.ordinal()).sendToTarget(); // retry in 30s
            } catch (AdException e) {
                this.controller.hasAd = false;
                Logger.error("!E0172:T Ad Connector: invalid data parsed", e);
                AdBarController.reportError(controller, AdErrorType.INTERNAL_ERROR);
                // Parse failures clear the ad and schedule no retry.
                this.controller.adManager.clearAd();
            } catch (Exception e) {
                this.controller.hasAd = false;
                Logger.error("!E0173:T Ad Connector: invalid data parsed", e);
                AdBarController.reportError(controller, AdErrorType.INTERNAL_ERROR);
                this.controller.adManager.clearAd();
            } finally {
                this.controller.propertiesInitialized = false;
            }
        } else {
            Logger.log("!E0173: info is null when downloading banner");
            this.controller.propertiesInitialized = false;
        }
    }

    /**
     * Runs until Exit, a null element or an interrupt. take throws InterruptedException when the
     * thread is interrupted while waiting, and that path also calls closeAdView. The Exit path
     * does not. isInterrupted is checked only between actions.
     */
    @Override
    public void run() {
        AdAction rq = null;
        Logger.log("*T Ad Connector start:" + this + ", Visiblity"  + controller.barView.getVisibility() + ", isshown?" + controller.barView.isShown());

        try {
            while (!isInterrupted()) {
                Logger.log("in AdAsynchronizer >> queue.take()");
                rq = (AdAction) this.queue.take();
                Logger.log("in AdAsynchronizer >> queue taked + rq : " + rq);
                if (rq == null || rq.equals(AdAction.Exit)) {
                    break;
                }

                Logger.log("$Asynchronizer.bar:" + rq);
                switch (rq) {
                    case InitializeBannerContextProperties:
                        requestDownloadInfo();
                        break;
                    case DownloadInfo:
                        downloadInfo();
                        break;
                    case DownloadAd:
                        downloadBanner();
                        break;
                    case FetchBanner:
                        fetchBanner();
                        break;

                    case HideBanner:
                        postHide();
                        break;

                    case CloseAdView:
                        controller.closeAdView();
                        break;

                    case EventNotice:
                        closeAd();
                        break;

                    case CheckLiveUpdate:
                        // resetAd runs before the live update check, each time this action
                        // arrives.
                        resetAd();
                        checkLiveUpdate();
                        break;

                    default:
                        break;
                }
            }

            Logger.warn("in AdAsynchronizer >> INTERRUPTED!!!");
        } catch (InterruptedException e) {
            controller.closeAdView();
            Logger.error("$Asynchronizer.bar.e", e);
        }

        Logger.log("*T Ad Connector ends:bar");
    }
}
