/*
 * Cancel listener for a quit dialog; onCancel is empty, so cancelling the dialog does not end or
 * change the activity.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class ActivityQuitCancelListener implements DialogInterface.OnCancelListener
{
    final BaseActivity activity;
    ActivityQuitCancelListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    }
}
