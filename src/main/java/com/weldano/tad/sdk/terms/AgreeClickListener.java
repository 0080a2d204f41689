/*
 * Decides what the agree button does, based on four consent checkboxes. onClick sorts the boxes
 * into three cases: all four checked, only the first three checked, or at least one of the first
 * three unchecked. In the two agreeing cases it dismisses the dialog, stores the matching
 * PolicyMode and an approval timestamp in the shared SdkContext, clears the last popup date and
 * notifies the close listener. In the third case the consent dialog stays open and a second notice
 * dialog names the missing items.
 */
package com.weldano.tad.sdk.terms;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.PolicyMode;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.view.CloseListener;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

class AgreeClickListener implements DialogInterface.OnClickListener {
    private final CheckBox providerBox;
    private final CheckBox collectBox;
    private final CheckBox locationBox;
    private final CheckBox marketingBox;
    private final SdkContext user;
    /**
     * May be null; processAgreement checks it before calling onClose.
     */
    private final CloseListener popupView;
    private final Context context;

    AgreeClickListener(CheckBox providerBox, CheckBox collectBox, CheckBox locationBox, CheckBox marketingBox, SdkContext user, CloseListener popupView, Context context) {
        this.providerBox = providerBox;
        this.collectBox = collectBox;
        this.locationBox = locationBox;
        this.marketingBox = marketingBox;
        this.user = user;
        this.popupView = popupView;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Case 1: 모든 항목 동의
        if (providerBox.isChecked() && collectBox.isChecked() && locationBox.isChecked() && marketingBox.isChecked()) {
            processAgreement(dialog, PolicyMode.AgreeingOnTerms);
        }
        // Case 2: 개인정보/위치정보 동의 (광고 정보수신 동의 제외)
        else if (providerBox.isChecked() && collectBox.isChecked() && locationBox.isChecked()) {
            processAgreement(dialog, PolicyMode.AgreeingOnlyTad);
        }
        // Case 3: 미동의
        else {
            // Reached only when at least one of the first three boxes is unchecked; the marketing
            // box alone never blocks agreement.
            handleDisagreement();
        }
    }

    private void processAgreement(DialogInterface dialog, PolicyMode mode) {
        dialog.dismiss();
        user.setMode(mode);

            // The approval date is stored as the current epoch milliseconds written as a decimal
            // string.
            long millis = new GregorianCalendar().getTimeInMillis();
            user.setApprovalDate(millis + "");
            // Clearing this drops any hide-until value that DisagreeClickListener may have stored
            // earlier.
            user.setLastPopupDate(null);
            Logger.debug("[pa-29].i-agree");

        if (popupView != null) {
            popupView.onClose();
        }
    }

    private void handleDisagreement() {
        // Labels are collected in box order. The list is never empty here, because onClick reaches
        // this method only with one of these boxes unchecked, so the first iterator.next() does
        // not throw. For example, unchecking the first and third boxes gives their two labels
        // joined by ", ".
        List<String> unagreeds = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        if (!this.providerBox.isChecked()) {
            unagreeds.add("개인정보 제공 항목");
        }
        if (!this.collectBox.isChecked()) {
            unagreeds.add("개인정보 수집 / 이용 항목");
        }
        if (!this.locationBox.isChecked()) {
            unagreeds.add("개인위치정보 수집 / 이용 항목");
        }
        Iterator<String> iterator = unagreeds.iterator();
        String str1 = iterator.next();
        if (str1 != null) {
            sb.append(str1);
            while (iterator.hasNext()) {
                sb.append(", ");
                sb.append(iterator.next());
            }
            // The notice has one confirm button with no listener and changes nothing in
            // SdkContext.
            TermsDialogBuilder req = new TermsDialogBuilder(context);
            req.setTitle("T ad 이용동의 안내")
                    .setMessage(sb.toString() + " 동의가 필요합니다. "
                    + "원치 않으실 경우, <동의하지 않습니다>를 클릭해주시기 바랍니다.")
                    .setPositiveButton("확인", null);
            req.build();
        } else {
            Logger.debug("[pa-29.2]it something wrong");
        }
    }
}
