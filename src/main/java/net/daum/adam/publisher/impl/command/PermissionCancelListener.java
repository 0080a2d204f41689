/*
 * Runs when the consent dialog is cancelled. It resets AdCommandTask's static
 * lastConsentRequestTime to zero and dismisses the shared AdDialog, and it sends no message to the
 * task's handler.
 */
package net.daum.adam.publisher.impl.command;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import net.daum.adam.publisher.impl.dialog.AdDialog;

class PermissionCancelListener implements OnCancelListener {
    final PermissionPromptRunnable parent;

    PermissionCancelListener(PermissionPromptRunnable commandRunnable) {
        parent = commandRunnable;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AdCommandTask.lastConsentRequestTime = 0L;
        AdDialog.getInstance().dismiss();
    }
}
