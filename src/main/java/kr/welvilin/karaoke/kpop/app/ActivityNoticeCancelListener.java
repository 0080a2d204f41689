/*
 * Cancel listener for a notice dialog that stores its BaseActivity yet does nothing when the
 * dialog is cancelled or dismissed by back.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class ActivityNoticeCancelListener implements DialogInterface.OnCancelListener
{
    final BaseActivity activity;
    ActivityNoticeCancelListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    }
}
