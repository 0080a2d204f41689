/*
 * Closes the ProgressDialog passed in at construction by cancelling and then dismissing it. Unlike
 * DismissLoadingRunnable it has no null check, so the dialog must be non-null.
 */
package net.daum.adam.publisher.impl.command;

import android.app.ProgressDialog;

class DismissProgressRunnable implements Runnable {
    final AdCommandTask task;

    final ProgressDialog dialog;

    DismissProgressRunnable(AdCommandTask adCommandTask, ProgressDialog progressDialog) {
        task = adCommandTask;
        dialog = progressDialog;
    }

    @Override
    public void run() {
        dialog.cancel();
        dialog.dismiss();
    }
}
