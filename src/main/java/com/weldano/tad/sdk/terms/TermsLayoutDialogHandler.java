/*
 * Builds the same four-checkbox consent dialog for the identity-clicked event, with agree and
 * disagree buttons side by side and no 15-day hide box. Unlike TermsDialogHandler, show makes no
 * SdkContext flag checks, and buildDialog reads the screen density itself. Agreeing goes through
 * AgreeClickListener and popupView; disagreeing goes through LayoutDisagreeClickListener and
 * secondaryView. doDecision never queries a server. One dialog is held at a time: show throws
 * while one is kept, and dismiss releases it.
 */
package com.weldano.tad.sdk.terms;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.tad.sdk.AdRequest;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.PolicyMode;
import com.weldano.tad.sdk.PopupAdItem;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.landing.LandingAction;
import com.weldano.tad.sdk.landing.LandingFactory;
import com.weldano.tad.sdk.policy.AdInfo;
import com.weldano.tad.sdk.policy.PrivacyInfo;
import com.weldano.tad.sdk.view.CloseListener;

public class TermsLayoutDialogHandler implements DialogHandler {
    /**
     * Static and separate from TermsDialogHandler's field. buildDialog sets it before its first
     * dpToPx call, so it is 0 only if dpToPx runs before any build.
     */
    private static float displayDensity;
    /**
     * popupView goes to AgreeClickListener, which skips onClose when it is null.
     */
    CloseListener popupView, secondaryView;
    private TermsDialog dialog;

    public TermsLayoutDialogHandler(CloseListener popupView, CloseListener secondaryView) {
            this.popupView = popupView;
            this.secondaryView = secondaryView;
    }

    /**
     * Same row as in TermsDialogHandler, except that a missing policy URL is filled in first.
     */
    private LinearLayout createConsentRow(Context context, String labelText, SdkContext sdkContext, CheckBox checkBox) {
        LinearLayout rowLayout = new LinearLayout(context);

        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(dpToPx(300), LinearLayout.LayoutParams.WRAP_CONTENT);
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
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(60));
        detailButton.setLayoutParams(buttonLayoutParams);
        detailButton.setText("상세");
        PrivacyInfo privacyInfo = sdkContext.getPrivacyInfo();
        PopupAdItem popupAdItem = new PopupAdItem();
        popupAdItem.setDismissible(true);

        // Fall back to a default policy address when none is set
        if (privacyInfo.getPolicyUrl() == null) {
            // Writes into the PrivacyInfo held by SdkContext, so the default stays for the other
            // rows and for later reads, not only for this button.
            privacyInfo.setPolicyUrl("http://203.0.113.10:80/getLatestPolicyInfo.do");
        }
        popupAdItem.setUrl(privacyInfo.getPolicyUrl());
        LandingAction landingAction = LandingFactory.getInstance().createLanding(context, popupAdItem);
        detailButton.setOnClickListener(new CloseClickListener(landingAction));
        rowLayout.addView(detailButton);

        return rowLayout;
    }
    private void buildDialog(Context context) {
    SdkContext sdkContext = SdkContext.getInstance();
      LinearLayout contentLayout = new LinearLayout(context);
        // Must run before the createConsentRow calls below, because their dpToPx sizes read this
        // field.
        displayDensity = context.getResources().getDisplayMetrics().density;

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setBackgroundColor(Color.BLACK);
        contentLayout.setPadding(5, 5, 5, 1);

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

        // One LayoutParams with weight 1.0 is given to both buttons, so they split the row width
        // evenly. For example, at density 3.0 each is 80 * 3.0 / 1.5 = 160 px tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(80), 1.0f);

        Button btnAgree = new Button(context);
        btnAgree.setText("동의합니다");
        btnAgree.setTextSize(12.0f);

        Button btnDisAgree = new Button(context);
        btnDisAgree.setText("동의하지 않습니다");
        btnDisAgree.setTextSize(12.0f);

        // Create a holding LinearLayout for the buttons
        LinearLayout layoutButtons = new LinearLayout(context);
        layoutButtons.setOrientation(LinearLayout.HORIZONTAL);
        layoutButtons.setBackgroundColor(Color.GRAY);
        layoutButtons.setPadding(0, 10, 0, 0);

        // Add both buttons to the holding layout
        layoutButtons.addView(btnAgree, layoutParams);
        layoutButtons.addView(btnDisAgree, layoutParams);

        TermsDialogBuilder request =
                new TermsDialogBuilder(context)
                        .setTitle("T ad 개인맞춤 광고서비스 이용동의")
                        .setContent(contentLayout)
                        .setButtons(layoutButtons)
                        .setType(TermsType.TermsAggreement);

        // Agreeing closes through popupView, disagreeing through secondaryView.
        DialogInterface.OnClickListener mPositiveListener =
                new AgreeClickListener(chk_agree_1, chk_agree_2, chk_agree_3, chk_agree_4, sdkContext, popupView, context);
        request.setPositiveButton(btnAgree, mPositiveListener);

        DialogInterface.OnClickListener mNegativeListener =
                new LayoutDisagreeClickListener(sdkContext, secondaryView);
        request.setNegativeButton(btnDisAgree, mNegativeListener);

        // Kept until dismiss; show refuses to build again while it is set.
        dialog = request.build();


    }


    // Scales a size given for a 1.5 density screen to the current screen density
    public int dpToPx(int dipValue) {
        // An instance method here, unlike the static one in TermsDialogHandler, but with the same
        // formula; for example, density 2.0 maps 60 to 80.
        return (int) (dipValue * displayDensity / 1.5f);
    }


    @Override
    public SdkEvent getType() {
        return SdkEvent.TIdentityClicked;
    }

    @Override
    public void finish(Context context, AdInfo adInfo) {
        // Same as NoDialogTermsHandler.finish; it does not mark SdkContext initialized.
        SdkContext sdkContext = SdkContext.getInstance();
        PolicyMode mode = sdkContext.getMode2();
        Logger.debug("end.private-info:" + mode);
        sdkContext.onEndResponse(context, mode, adInfo);
    }

    @Override
    public boolean show(Context context) {
        // The only guard in this show: there are no refresh or popup flag checks, and it returns
        // true once the dialog is built.
        if (dialog != null) {
            throw new IllegalStateException("dialog is not null. it already has open dialog");
        }

        buildDialog(context);
        Logger.debug("[pa-34]show");
        return true;
    }


    @Override
    public boolean doDecision(Context context, AdRequest request) {
        // This handler never queries the server, so callers get false for every mode.
        return false;
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public boolean dismiss() {
        // Clearing the field is what lets show run again.
        if(dialog != null ) {
            dialog.dismiss();
            dialog = null;
            return true;
        }
        return false;
    }
}
