/*
 * Runnable for the UI thread that dismisses the host's dialog if it is showing. It clears the
 * reference even when dismissal throws, so a later show creates a fresh dialog.
 */
package com.weldano.tad.sdk.activity;

import com.weldano.tad.sdk.Logger;

class DismissDialogTask implements Runnable {

	final DialogHost owner;
	
	DismissDialogTask(DialogHost owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.dialog != null && owner.dialog.isShowing()	) {
			try {
				owner.dialog.dismiss();
				owner.dialog = null;
			} catch (Throwable th) {
				Logger.warn("Error frm dialog showing ");
				
				owner.dialog = null;
			}
		}
	}	
}
