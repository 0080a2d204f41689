/*
 * Click listener for a confirmation dialog whose onClick is empty, so every button press leaves
 * the BaseActivity exactly as it was.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class ActivityConfirmOkListener implements DialogInterface.OnClickListener
{
    final BaseActivity activity;
    ActivityConfirmOkListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
