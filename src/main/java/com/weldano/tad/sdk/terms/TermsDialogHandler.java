/*
 * Builds and manages the four-checkbox consent dialog raised for the dialog API event, and queries
 * the server for a terms decision in the two withdrawal inquiry modes. show stores the screen
 * density in a static field, checks SdkContext flags, then builds the dialog. The checkboxes and
 * buttons are wired to AgreeClickListener and DisagreeClickListener, which write the result into
 * SdkContext and notify the close listener. Only one dialog is held at a time: show throws while
 * one is kept, and dismiss releases it. finish reports the final mode and marks SdkContext
 * initialized.
 */
package com.weldano.tad.sdk.terms;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.weldano.tad.sdk.AdRequest;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.PolicyMode;
import com.weldano.tad.sdk.PopupAdItem;
import com.weldano.tad.sdk.SdkConfig;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.net.ApiClient;
import com.weldano.tad.sdk.net.NetworkUtil;
import com.weldano.tad.sdk.landing.LandingAction;
import com.weldano.tad.sdk.landing.LandingFactory;
import com.weldano.tad.sdk.exception.AdException;
import com.weldano.tad.sdk.model.PolicyLoader;
import com.weldano.tad.sdk.policy.AdInfo;
import com.weldano.tad.sdk.policy.PrivacyInfo;
import com.weldano.tad.sdk.view.CloseListener;

import java.io.IOException;

public class TermsDialogHandler implements DialogHandler {
    /**
     * Both fields are static, so every handler instance shares one client and one loader;
     * doDecision closes the client after each request.
     */
    private static final ApiClient apiClient = new ApiClient();
    private static final PolicyLoader policyLoader = new PolicyLoader();
    /**
     * Set by show and read by dpToPx. It is 0 until show first runs, so any size computed before
     * then comes out as 0.
     */
    private static float displayDensity;
    private CloseListener popupView;
    /**
     * Non-null from buildDialog until dismiss; show refuses to build while it is set.
     */
    private TermsDialog dialog;
    public TermsDialogHandler(CloseListener popupView) {
            this.popupView = popupView;
    }

    // Scales a size given for a 1.5 density screen to the current screen density
    public static int dpToPx(int dipValue) {
        // For example, at density 3.0, dpToPx(52) = 52 * 3.0 / 1.5 = 104; at density 1.5 the value
        // is unchanged. The cast truncates toward zero.
        float f = dipValue;
        return (int) (f * displayDensity / 1.5F);
    }

    /**
     * Builds one horizontal row of label, checkbox and detail button. The caller creates the
     * checkbox and later hands it to a click listener, so it is passed in rather than made here.
     * Every row starts checked.
     */
    private LinearLayout createConsentRow(Context context, String labelText, SdkContext sdkContext, CheckBox checkBox) {
        LinearLayout rowLayout = new LinearLayout(context);

        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(dpToPx(300), LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setLayoutParams(textLayoutParams);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(Color.WHITE);
        textView.setText(labelText);
        rowLayout.addView(textView);

        checkBox.setChecked(true);
        LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(dpToPx(52), dpToPx(52));
        checkBox.setLayoutParams(checkBoxLayoutParams);
        rowLayout.addView(checkBox);

        Button detailButton = new Button(context);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(60));
        detailButton.setLayoutParams(buttonLayoutParams);
        detailButton.setText("상세");
        // Every row's detail button opens the same policy URL from SdkContext; getPrivacyInfo must
        // return non-null here.
        PrivacyInfo privacyInfo = sdkContext.getPrivacyInfo();
        PopupAdItem popupAdItem = new PopupAdItem();
        popupAdItem.setDismissible(true);
        popupAdItem.setUrl(privacyInfo.getPolicyUrl());
        LandingAction landingAction = LandingFactory.getInstance().createLanding(context, popupAdItem);
        detailButton.setOnClickListener(new com.weldano.tad.sdk.terms.CloseClickListener(landingAction));
        rowLayout.addView(detailButton);

        return rowLayout;
    }
    /**
     * Assembles the content and button areas, then hands the checkboxes to the listeners.
     * AgreeClickListener reads the boxes only at click time, so their state at that moment decides
     * the outcome.
     */
    private void buildDialog(Context context, SdkContext sdkContext, CloseListener popupView) {
        LinearLayout mainlayout = new LinearLayout(context);
        // The strip holds the agree button on the left and, on the right, a vertical column with
        // the disagree button and the 15-day box, each side weighted 0.5.
        mainlayout.setOrientation(LinearLayout.HORIZONTAL);
        mainlayout.setBackgroundColor(Color.GRAY);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentLayout.setBackgroundColor(Color.BLACK);
        contentLayout.setPadding(5, 5, 5, 5);

        TextView description = new TextView(context);
        description.setText(" T ad는 고객 맞춤형 광고 서비스를 제공하고 있습니다. "
                + "미동의한 경우 일반광고가 노출됩니다.");

        CheckBox chk_agree_1 = new CheckBox(context);
        CheckBox chk_agree_2 = new CheckBox(context);
        CheckBox chk_agree_3 = new CheckBox(context);
        CheckBox chk_agree_4 = new CheckBox(context);

        LinearLayout line1 = createConsentRow(context, "개인정보 제공 동의", sdkContext, chk_agree_1);
        LinearLayout line2 = createConsentRow(context, "개인정보 수집/이용동의", sdkContext, chk_agree_2);
        LinearLayout line3 = createConsentRow(context, "개인위치정보 수집/이용동의", sdkContext, chk_agree_3);
        LinearLayout line4 = createConsentRow(context, "정보광고 수신 동의", sdkContext, chk_agree_4);


        contentLayout.addView(description);
        contentLayout.addView(line1);
        contentLayout.addView(line2);
        contentLayout.addView(line3);
        contentLayout.addView(line4);


        LinearLayout.LayoutParams leftBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        leftBtnLayoutParams.weight = 0.5f;
        Button btnAgree = new Button(context);
        btnAgree.setText("동의합니다");
        btnAgree.setTextSize(14.0f);

        LinearLayout layoutBtnRight = new LinearLayout(context);
        layoutBtnRight.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rightBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rightBtnLayoutParams.weight = 0.5f;

        Button btnDisAgree = new Button(context);
        btnDisAgree.setText("동의하지 않습니다");
        btnDisAgree.setTextSize(11.0f);
        PrivacyInfo privacyInfo = sdkContext.getPrivacyInfo();
        PopupAdItem popupAdItem = new PopupAdItem();
        popupAdItem.setDismissible(true);
        popupAdItem.setUrl(privacyInfo.getPolicyUrl());
        LandingAction landingAction = LandingFactory.getInstance().createLanding(context, popupAdItem);
        // Tolerates a null landing action, unlike the detail buttons, which use
        // CloseClickListener.
        btnDisAgree.setOnClickListener(new NullSafeCloseListener( landingAction));
        layoutBtnRight.addView(btnDisAgree, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(60)));

        CheckBox chk_disagree_again_after_15day = new CheckBox(context);
        chk_disagree_again_after_15day.setText("15일동안 이 창 안보이기");
        chk_disagree_again_after_15day.setTextSize(12.0f);
        LinearLayout.LayoutParams layoutParams004 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(50));
        // The negative top margin of 5 pulls the box up against the disagree button.
        layoutParams004.setMargins(0, -5, 0, 0);

        layoutBtnRight.addView(chk_disagree_again_after_15day, layoutParams004);

        mainlayout.setPadding(5, 5, 3, 1);
        mainlayout.addView(btnAgree, leftBtnLayoutParams);
        mainlayout.addView(layoutBtnRight, rightBtnLayoutParams);

        TermsDialogBuilder request =
                new TermsDialogBuilder(context)
                        .setTitle("T ad 개인맞춤 광고서비스 이용동의")
                        .setContent(contentLayout)
                        .setButtons(mainlayout)
                        .setType(TermsType.TermsAggreement);

        // popupView goes to both listeners, so either answer can close the surrounding popup view.
        DialogInterface.OnClickListener mPositiveListener =
                new AgreeClickListener(
                        chk_agree_1,
                        chk_agree_2,
                        chk_agree_3,
                        chk_agree_4,
                        sdkContext, popupView, context);
        request.setPositiveButton(btnAgree, mPositiveListener);

        DialogInterface.OnClickListener mNegativeListener =
                new DisagreeClickListener(
                        chk_disagree_again_after_15day,
                        sdkContext, popupView);
        request.setNegativeButton(btnDisAgree, mNegativeListener);

        // Checking the 15-day box performs a click on the disagree button at once, so whatever
        // click handler that button holds runs with the box already checked.
        chk_disagree_again_after_15day.setOnCheckedChangeListener(new AutoClickOnCheckListener( btnDisAgree));
        // Stored so that isShowing, dismiss and the guard in show can see it.
        dialog = request.build();

    }

    @Override
    public SdkEvent getType() {
        return SdkEvent.DialogAPICalled;
    }

    @Override
    public void finish(Context context, AdInfo adInfo) {
        // Same steps as NoDialogTermsHandler.finish, plus marking SdkContext initialized.
        SdkContext sdkContext = SdkContext.getInstance();
        PolicyMode mode = sdkContext.getMode2();
        Logger.debug("end.private-info:" + mode);
        sdkContext.onEndResponse(context, mode, adInfo);
        sdkContext.setInitialized(true);
    }

    @Override
    public boolean show(Context context) {
        // Must be read before buildDialog, since every dpToPx call there depends on it.
        displayDensity = context.getResources().getDisplayMetrics().density;
        SdkContext sdkContext = SdkContext.getInstance();
        // Returns without a dialog, closing popupView, when a refresh is already pending or the
        // popup flag is off; popupView must be non-null on this path.
        if (sdkContext.isNeedsRefresh() || !sdkContext.isPopupShowing()) {
            Logger.debug("isShowInit:" + sdkContext.isNeedsRefresh());
            Logger.debug("isPopupShowed:" + sdkContext.isPopupShowing());
            popupView.onClose();
            return false;
        }
        // Set before building, so a later show call returns false at the check above instead of
        // building a second dialog.
        sdkContext.setNeedsRefresh(true);
        // Reached only with the refresh flag cleared. A dialog kept from an earlier show without a
        // dismiss makes this throw, after the flag has already been set.
        if (dialog != null) {
            throw new IllegalStateException("dialog is not null. it already has open dialog");
        }

        Logger.debug("[pa-27]SdkContext.show");
        buildDialog(context,sdkContext,popupView);
        Logger.debug("[pa-34]show");
        return true;
    }


    /**
     * Queries the server in the two inquiry modes, InquryToWitdrawTerms and
     * InquryToWitdrawTermsTad. Returns true when a decision was applied, including a null decision
     * after a failure or with no connection. Returns false when no query was attempted. Throws if
     * no mode is set.
     */
    @Override
    public boolean doDecision(Context context, AdRequest request) {
        SdkContext sdkContext = SdkContext.getInstance();
        PolicyMode mode = sdkContext.getMode2();
        if (mode == null) {
            throw new IllegalStateException("!E0201.TermsQuertMode is Null");
        }
        boolean isDoneToQuery = false;
        if (PolicyMode.InquryToWitdrawTerms.equals(mode) || PolicyMode.InquryToWitdrawTermsTad.equals(mode)) {
            NetworkInfo.State networkState = NetworkUtil.getNetworkState(context);
            if (NetworkInfo.State.CONNECTED.equals(networkState)) {
                Logger.debug("[pa-23]connect");
                // Fills the loader from SdkContext before the request is built from it. The loader
                // is static, so each call overwrites the previous fill.
                policyLoader.load(sdkContext, sdkContext);
                try {
                    // setRetry(false) makes a single attempt. On success the server's PrivacyInfo
                    // is applied directly.
                    PrivacyInfo iagree001 = apiClient.request(context, SdkConfig.serverUrl, policyLoader).setRetry(false).build().execute();
                    sdkContext.applyDecision(iagree001);
                } catch (IOException e) {
                    sdkContext.applyDecision(null);
                    Logger.debug("[pa-16]:doDecision.connection exception");
                    Logger.error("!E0166: private info properties settled from disk", e);
                } catch (AdException e) {
                    sdkContext.applyDecision(null);
                    Logger.debug("[pa-16]:doDecision.connection exception");
                    Logger.error("!E0166: private info properties settled from disk", e);
                } finally {
                    // Runs after success and after either caught failure, closing the client
                    // shared by all instances.
                    apiClient.close();
                }
                isDoneToQuery = true;
            } else {
                sdkContext.applyDecision(null);
                Logger.debug("!E0163:all netowrk connects are closed");
                Logger.debug("[pa-16]:doDecision.connection exception");
                isDoneToQuery = true;
            }
        } else {
            Logger.debug("[pa-60]not connect");
        }
        return isDoneToQuery;
    }

    @Override
    public boolean isShowing() {
        // False both before show builds a dialog and after dismiss clears it.
        return dialog != null && dialog.isShowing();
    }

    @Override
    public boolean dismiss() {
        // Clearing the field lets a later show build a new dialog instead of throwing; returns
        // false when there was nothing to dismiss.
        if(dialog != null ) {
            dialog.dismiss();
            dialog = null;
            return true;
        }
        return false;
    }
}
