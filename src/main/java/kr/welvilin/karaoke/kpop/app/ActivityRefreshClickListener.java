/*
 * Click listener that dismisses the activity's progress indicator on any button press, whichever
 * button of the dialog was chosen by the user.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class ActivityRefreshClickListener implements DialogInterface.OnClickListener
{
    final BaseActivity activity;
    ActivityRefreshClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.dismissProgress();
    }
}
