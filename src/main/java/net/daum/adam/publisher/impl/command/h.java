/*
 * Dialog click listener that closes the shared AdDialog and posts message 21 carrying Boolean true
 * through MessageUtil, unlike g, which posts it empty.
 */
package net.daum.adam.publisher.impl.command;

import android.content.DialogInterface;

import net.daum.adam.publisher.impl.MessageUtil;
import net.daum.adam.publisher.impl.dialog.AdDialog;

class h implements DialogInterface.OnClickListener {
	final AdCommandTask a;

	h(AdCommandTask adCommandTask) {
		this.a = adCommandTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AdDialog.getInstance().dismiss();
		a.handler.sendMessage(MessageUtil.obtain(a.handler,
				21, Boolean.valueOf(true)));
	}
}
