/*
 * Runnable for the UI thread that creates and shows a cancelable dialog on a transparent
 * background, holding only a progress spinner and wired to the host's cancel listener. It does
 * nothing if a dialog already exists, and on any failure it clears the reference so the next
 * request can try again.
 */
package com.weldano.tad.sdk.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import com.weldano.tad.sdk.Logger;

class ShowDialogTask implements Runnable {
	final DialogHost owner;
	
	ShowDialogTask(DialogHost owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			if (owner.dialog == null) {
				owner.dialog = new Dialog(owner.activity);
				owner.dialog.setOwnerActivity(owner.activity);
				
				ProgressBar spinner = new ProgressBar(owner.activity);
				
				owner.dialog.setContentView(spinner);
				owner.dialog.setCancelable(true);
				owner.dialog.setOnCancelListener(owner.cancelListener);
				owner.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				owner.dialog.show();
			}
		} catch (Throwable th) {
			Logger.warn("Error from dialog showing ");

			owner.dialog = null;
		}
	}
}
