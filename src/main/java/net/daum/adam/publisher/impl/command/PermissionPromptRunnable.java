/*
 * Builds and shows the location consent dialog on the shared AdDialog and wires up the approve,
 * deny and cancel listeners. Each listener receives this runnable so it can reach the requester's
 * task.
 */
package net.daum.adam.publisher.impl.command;

import net.daum.adam.publisher.impl.dialog.AdDialog;

class PermissionPromptRunnable implements Runnable {
    final CommandRequester requester;

    PermissionPromptRunnable(CommandRequester commandRequester) {
        requester = commandRequester;
    }

    @Override
    public void run() {
        // The dialog is not cancelable, so the user must pick a button, and its context comes from
        // the task's view.
        AdDialog.getInstance().setMessage(AdResponse.locationConsentMessage)
                .setPositiveButton("승인", new ApproveClickListener(this))
                .setNegativeButton("거절", new DenyClickListener(this))
                .setOnCancelListener(new PermissionCancelListener(this))
                .setCancelable(false)
                .setContext(requester.task.view.getContext()).build().show();
    }
}
