/*
 * Dialog click listener that closes the shared AdDialog and posts message 21 to the task's handler
 * as an empty message, carrying no Boolean.
 */
package net.daum.adam.publisher.impl.command;

import android.content.DialogInterface;

import net.daum.adam.publisher.impl.dialog.AdDialog;

class g implements DialogInterface.OnClickListener {
	final AdCommandTask a;

	g(AdCommandTask adCommandTask) {
		this.a = adCommandTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AdDialog.getInstance().dismiss();
		a.handler.sendEmptyMessage(21);
	}
}
