/*
 * Shows the ProgressController's dialog with a Loading... text, and does nothing when the
 * controller holds no dialog.
 */
package net.daum.adam.publisher.impl.command;

class ShowLoadingRunnable implements Runnable {
    final ProgressController controller;

    ShowLoadingRunnable(ProgressController progressController) {
        controller = progressController;
    }

    @Override
    public void run() {
        if (controller.progressDialog != null) {
            controller.progressDialog.setMessage("Loading...");
            // The dialog is cancelable, so the user can close it with back.
            controller.progressDialog.setCancelable(true);
            controller.progressDialog.show();
        }
    }
}
