/*
 * Cancel listener tied to a PlayActivity whose onCancel is empty, so cancelling does nothing.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class PlayCancelListener implements DialogInterface.OnCancelListener
{
    final PlayActivity activity;
    PlayCancelListener(PlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    }
}
