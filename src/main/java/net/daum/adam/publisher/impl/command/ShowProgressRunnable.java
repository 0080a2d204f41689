/*
 * Shows the ProgressDialog given at construction with a Loading... text and makes it cancelable.
 * Unlike ShowLoadingRunnable it does not check for null, so the dialog must be non-null.
 */
package net.daum.adam.publisher.impl.command;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {
    final AdCommandTask task;

    final ProgressDialog dialog;

    ShowProgressRunnable(AdCommandTask adCommandTask, ProgressDialog progressDialog) {
        task = adCommandTask;
        dialog = progressDialog;
    }

    @Override
    public void run() {
        dialog.setMessage("Loading...");
        dialog.setCancelable(true);
        dialog.show();
    }
}
