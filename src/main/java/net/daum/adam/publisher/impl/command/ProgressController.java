package net.daum.adam.publisher.impl.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The "Loading..." dialog of a command; show and dismiss may be called from any thread.
 */
class ProgressController {
	ProgressDialog progressDialog;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	ProgressController(Context context) {
		progressDialog = new ProgressDialog(context);
	}

	void show() {
		uiHandler.post(new ShowLoadingRunnable(this));
	}

	void dismiss() {
		uiHandler.post(new DismissLoadingRunnable(this));
	}
}
