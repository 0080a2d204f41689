/*
 * Cancel listener that dismisses the activity's progress indicator when the dialog is cancelled,
 * so no progress display is left showing afterward.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class ActivityRefreshCancelListener implements DialogInterface.OnCancelListener
{
    final BaseActivity activity;
    ActivityRefreshCancelListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.dismissProgress();
    }
}
