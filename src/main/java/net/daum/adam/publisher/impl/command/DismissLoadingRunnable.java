/*
 * Closes the progress dialog held by a ProgressController, and does nothing when that controller
 * has no dialog.
 */
package net.daum.adam.publisher.impl.command;

class DismissLoadingRunnable implements Runnable {
    final ProgressController controller;

    DismissLoadingRunnable(ProgressController progressController) {
        controller = progressController;
    }

    @Override
    public void run() {
        if (controller.progressDialog != null) {
            // cancel() runs before dismiss() so that any cancel listener on the dialog fires.
            controller.progressDialog.cancel();
            controller.progressDialog.dismiss();
        }
    }
}
