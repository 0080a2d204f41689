/*
 * Click listener for a notice dialog button; onClick has an empty body, so the BaseActivity is
 * left untouched by any press.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class ActivityNoticeButtonListener implements DialogInterface.OnClickListener
{
    final BaseActivity activity;
    ActivityNoticeButtonListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
