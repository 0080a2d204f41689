/*
 * AsyncTask that runs the fragment's loadPlayback on a background thread and returns null, with no
 * UI-thread follow-up.
 */
package kr.welvilin.karaoke.kpop.app;

import android.os.AsyncTask;

class PlayFragmentLoadTask extends AsyncTask <Void, Void, String> 
{
    final PlayFragment fragment;
    PlayFragmentLoadTask(PlayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void... query)
    {
        fragment.loadPlayback();
        return null;
    }
}
