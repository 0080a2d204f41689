/*
 * Shows a response's message in the shared AdDialog, using the context of the task's view.
 */
package net.daum.adam.publisher.impl.command;

import net.daum.adam.publisher.impl.dialog.AdDialog;

class ShowErrorRunnable implements Runnable {
    final AdCommandTask task;

    final AdResponse response;

    ShowErrorRunnable(AdCommandTask adCommandTask, AdResponse adResponse) {
        task = adCommandTask;
        response = adResponse;
    }

    @Override
    public void run() {
        // Nothing is shown for a null response, a response with code 500, or an empty message.
        if (response != null && response.getCode() != 500 && response.getMessage().length() > 0) {
            AdDialog.getInstance().setMessage(response.getMessage()).setContext(task.view.getContext()).build().show();
        }
    }
}
