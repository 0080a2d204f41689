/*
 * Click listener for a quit dialog that keeps a BaseActivity reference while its onClick performs
 * no work for any button.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class ActivityQuitClickListener implements DialogInterface.OnClickListener
{
    final BaseActivity activity;
    ActivityQuitClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
