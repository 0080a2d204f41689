/*
 * Click listener that asks the activity to show popup 16 on any button press, ignoring which
 * dialog button was used.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class ActivityShowPopupListener implements DialogInterface.OnClickListener
{
    final BaseActivity activity;
    ActivityShowPopupListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.showPopup(16);
    }
}
