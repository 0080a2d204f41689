package net.daum.adam.publisher.impl.command;

import android.content.DialogInterface;

import net.daum.adam.publisher.impl.dialog.AdDialog;

class f implements DialogInterface.OnCancelListener {
	final AdCommandTask a;

	f(AdCommandTask adCommandTask) {
		this.a = adCommandTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Unlike g and h, cancelling also resets lastConsentRequestTime to 0 before posting 21.
		AdDialog.getInstance().dismiss();
		AdCommandTask.lastConsentRequestTime = 0L;
		a.handler.sendEmptyMessage(21);
	}
}
