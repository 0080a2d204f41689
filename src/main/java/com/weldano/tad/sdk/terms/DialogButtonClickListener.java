package com.weldano.tad.sdk.terms;

import android.content.DialogInterface;
import android.view.View;

/**
 * A button of a terms dialog: the click goes to the dialog listener with the dialog and the
 * button's role; without a listener the click closes the dialog.
 */
class DialogButtonClickListener implements View.OnClickListener {
	private final TermsDialog dialog;
	private final DialogInterface.OnClickListener listener;
	private final int which;

	DialogButtonClickListener(TermsDialog dialog, DialogInterface.OnClickListener listener, int which) {
		this.dialog = dialog;
		this.listener = listener;
		this.which = which;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(dialog, which);
		} else {
			dialog.dismiss();
		}
	}
}
