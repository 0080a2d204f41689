/*
 * Cancel listener for a confirmation dialog that keeps its BaseActivity reference but performs no
 * work when the dialog is cancelled.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class ActivityConfirmCancelListener implements DialogInterface.OnCancelListener
{
    final BaseActivity activity;
    ActivityConfirmCancelListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    }
}
