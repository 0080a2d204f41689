package com.weldano.tad.sdk.terms;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog TermsDialogBuilder builds.
 */
public class TermsDialog extends Dialog {
	public TermsDialog(Context context) {
		super(context);
	}
}
