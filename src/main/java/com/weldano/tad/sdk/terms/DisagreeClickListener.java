/*
 * Records a refusal of the terms in the shared SdkContext when the disagree button is clicked. The
 * hide box chooses between a mode with a stored hide-until time and a plain mode with a cleared
 * time. If an approval date already exists, the mode is then overwritten to DisagreeTerms with the
 * policy marked applied. Finally the dialog is dismissed and the close listener notified.
 */
package com.weldano.tad.sdk.terms;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.PolicyMode;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.view.CloseListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

class DisagreeClickListener implements DialogInterface.OnClickListener {
    private final CheckBox hideFor15DaysBox;
    private final SdkContext user;

    private final CloseListener popupView;

    DisagreeClickListener(CheckBox hideFor15DaysBox, SdkContext user, CloseListener popupView) {
        this.hideFor15DaysBox = hideFor15DaysBox;
        this.user = user;
        this.popupView = popupView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.debug("[pa-30]i-disagree");
        if (this.hideFor15DaysBox.isChecked()) {
            user.setMode(PolicyMode.NoneAfter15User);

            Logger.debug("[pa-31]:i-disagree.checked.after15");
            // The deadline is midnight at the start of the fifteenth day after today. Adding 14
            // days and then setting hour 24 rolls over to the next day, because Calendar is
            // lenient by default. For example, a click on day 1 at 10:30 gives day 16 at 00:00.
            GregorianCalendar cal = new GregorianCalendar();
            cal.add(GregorianCalendar.DAY_OF_MONTH, 14);
            cal.set(Calendar.HOUR_OF_DAY, 24);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            user.setLastPopupDate(cal.getTimeInMillis() + "");
        } else {
            Logger.debug("[pa-32]:i-disagree.notchecked.after15");
            user.setLastPopupDate(null);
            user.setMode(PolicyMode.None);
            Logger.debug("[pa-31]TermsQueryMode.None");
        }
        // Runs after either branch, so it replaces the mode chosen above but keeps whatever last
        // popup date that branch stored.
        if (!TextUtils.isEmpty(user.getApprovalDate())) {
            user.setMode(PolicyMode.DisagreeTerms);
            Logger.debug("[pa-50]TermsQueryMode.DisagreeTerms");
            user.setPolicyApplied(true);
        }
        dialog.dismiss();
        if (popupView != null) {
            popupView.onClose();
        }
    }
}
