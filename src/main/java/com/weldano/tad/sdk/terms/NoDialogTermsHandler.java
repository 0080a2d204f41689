/*
 * Handles the authentication-requested event without any UI. show, doDecision, dismiss and
 * isShowing all report false, so a caller never waits on a dialog or a server query. finish only
 * reads the current mode from SdkContext and passes it, with the ad info, to onEndResponse.
 */
package com.weldano.tad.sdk.terms;

import android.content.Context;

import com.weldano.tad.sdk.AdRequest;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.PolicyMode;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.policy.AdInfo;

public class NoDialogTermsHandler implements DialogHandler {

    @Override
    public SdkEvent getType() {
        return SdkEvent.AuthenthicationRequested;
    }

    @Override
    public boolean show(Context context) {
        return false;
    }


    @Override
    public void finish(Context context, AdInfo adInfo) {
        SdkContext sdkContext = SdkContext.getInstance();
        PolicyMode mode = sdkContext.getMode2();
        Logger.debug("end.private-info:" + mode);
        sdkContext.onEndResponse(context, mode, adInfo);
    }

    @Override
    public boolean doDecision(Context context, AdRequest request) {
        return false;
    }

    @Override
    public boolean dismiss() {
        return false;
    }

    @Override
    public boolean isShowing() {
        return false;
    }


}
