/*
 * Turns AdEvent messages into banner actions on a BannerActivity. Most events only enqueue an
 * AdAction for the controller to run. FullBanner checks the cached AdInfo first, and Close, NULL
 * and HouseBanner hide the banner. Draw renders the first item of the ad response: image items go
 * through FullPageBannerRenderer into the banner view, while popup items launch a VodPlayer or
 * IntroVideoActivity and then call finishBanner. Failures end in hideBanner or
 * finishBanner(false).
 */
package com.weldano.tad.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldano.tad.sdk.AdAction;
import com.weldano.tad.sdk.AdEvent;
import com.weldano.tad.sdk.AdType;
import com.weldano.tad.sdk.BannerAdItem;
import com.weldano.tad.sdk.IntroVideoActivity;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.PopupAdItem;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.landing.LandingType;
import com.weldano.tad.sdk.policy.AdInfo;
import com.weldano.tad.sdk.policy.AdInfoValidator;
import com.weldano.tad.sdk.view.FullPageBannerRenderer;
import com.weldano.tad.vodplayer.VodPlayer;

class AdMessageHandler extends Handler {
    final BannerActivity controller;

    AdMessageHandler(BannerActivity bannerController) {
        this.controller = bannerController;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what must hold an AdEvent ordinal; senders build messages with ordinal(), as the
        // HouseBanner re-post in showAd does.
        AdEvent command = AdEvent.fromOrdinal(msg.what);
        // Read for every message, but only the FullBanner case uses it.
        AdInfo adInfo = SdkContext.getInstance().getCachedResponse();
        Logger.debug("$Handler.full:" + command);
        switch(command) {
            case InitializePropertiesRequest:
                this.controller.enqueue(AdAction.InitializeBannerContextProperties);
                break;
            case FullBanner:
                // Invalid cached info hides the banner instead of starting a download.
                if(AdInfoValidator.isValid(adInfo)) {
                    this.controller.enqueue(AdAction.DownloadAd);
                } else {
                    this.controller.hideBanner();
                }
                break;
            case HouseBanner:
                finishPage();
                break;
            case Draw:
                showAd();
                break;
            case Close:
            // A NULL event is handled the same way as an explicit close.
            case NULL:
                this.controller.hideBanner();
                break;
            case DownloadInfoRequest:
                this.controller.enqueue(AdAction.DownloadInfo);
                break;
            case FetchBannerRequest:
                this.controller.enqueue(AdAction.FetchBanner);
                break;
            default:
                break;
        }
    }

    private void finishPage() {
        this.controller.hideBanner();
    }

    private void showAd() {
        // Only the first item of the response decides the ad type and supplies its content.
        AdType adType = this.controller.requestSender.getAdResponse().getItem(0).getType();
        if (adType == AdType.Image) {
            FullPageBannerRenderer bannerRenderer = FullPageBannerRenderer.getInstance();
            BannerAdItem item = (BannerAdItem) this.controller.requestSender.getAdResponse().getItem(0);
            bannerRenderer.setContainer(this.controller.bannerView);
            bannerRenderer.setAdItem(item);
            bannerRenderer.setClickListener(this.controller.clickListener);
            try {
                boolean result = bannerRenderer.show(this.controller.activity, this.controller.requestSender);
                if (result) {
                    // notifyShown is called only when rendering succeeded.
                    this.controller.requestSender.notifyShown();
                    // An item with no orientation locks the screen to portrait; a non-empty
                    // orientation leaves the current setting alone.
                    if(TextUtils.isEmpty(item.getOrientation())) {
                        this.controller.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    this.controller.enqueue(AdAction.CheckLiveUpdate);
                    this.controller.dismissDialog();
                } else {
                    // A render that returns false is re-posted as a HouseBanner event, which
                    // reaches finishPage and hides the banner on a later pass of the handler.
                    this.controller.messageHandler.obtainMessage(AdEvent.HouseBanner.ordinal()).sendToTarget();
                }
                // Reached whether show returned true or false, as long as nothing was thrown.
                this.controller.bannerState = BannerState.BannerShowed;
            } catch (OutOfMemoryError e2) {
                Logger.exception("!E0093: full page", e2);
                this.controller.hideBanner();
            } catch (Throwable t) {
                Logger.exception("!E0177: full page", t);
                this.controller.hideBanner();
            }
        } else if (adType == AdType.Popup) {
            SdkContext context = SdkContext.getInstance();
            PopupAdItem item = (PopupAdItem) this.controller.requestSender.getAdResponse().getItem(0);
            // An empty URL or a missing network connection aborts the popup with
            // finishBanner(false) before any landing is started.
            if (TextUtils.isEmpty(item.getUrl())) {
                Logger.error("!E8017: AD URL is not valid ");
                this.controller.finishBanner(false);
                return;
            } else if (!this.controller.isNetworkConnected()) {
                Logger.error("!E8018: Network is not ready ");
                this.controller.finishBanner(false);
                return;
            }

            // Only the first landing's type is checked; a type other than Player or Media starts
            // nothing and falls through to finishBanner(true).
            if (item.getLanding(0).getType() == LandingType.Player) {
                VodPlayer player = new VodPlayer();
                try {
                    player.play(this.controller.activity, this.controller.requestSender.getPayloadFor(this.controller.activity), item.getLandings(), context.getAppId(), item.getUrl(), item.getPlayerParams());
                } catch (Exception e) {
                    // After a failure here, finishBanner(true) below is skipped.
                    this.controller.finishBanner(false);
                    Logger.exception("!E1144", e);
                    return;
                }
            } else if (item.getLanding(0).getType() == LandingType.Media) {
                try {
                    Uri dataTad = Uri.parse(item.getUrl());
                    // An explicit intent whose data URI is the ad URL, so IntroVideoActivity reads
                    // the video location from getData().
                    Intent mediaIntent = new Intent(null, dataTad, this.controller.activity, IntroVideoActivity.class);
                    this.controller.activity.startActivity(mediaIntent);
                } catch (Throwable e2) {
                    this.controller.finishBanner(false);
                    Logger.error("!E0017: Unable to find explicit activity class {com.weldano.tad.sdk.IntroVideoActivity}; have you declared this activity in your AndroidManifest.xml?");
                    Logger.exception("!E0017: Unable to find explicit activity class {com.weldano.tad.sdk.IntroVideoActivity}; have you declared this activity in your AndroidManifest.xml?", e2);
                    return;
                }
            }

            // Reached after a player or media landing starts without error, or when the landing
            // type matched neither branch.
            this.controller.finishBanner(true);
        }
    }
}
