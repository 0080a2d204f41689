/*
 * Handles the Close button of a message dialog: it dismisses the dialog, has the manager remove
 * and report the shown message, then shows the next one.
 */
package com.a.a.a.message;

import android.content.Context;
import android.content.DialogInterface;

class MessageCloseListener implements DialogInterface.OnClickListener {
	private final Context context;
	final MessageManager manager;

	MessageCloseListener(MessageManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		// Must run before showNextMessage, because that peeks at the queue head, which until now
		// is still the message just closed.
		this.manager.sendNextMessage();
		this.manager.showNextMessage(context);
	}
}
