/*
 * AsyncTask that runs the fragment's refreshPlayback on a background thread and returns null, with
 * no UI-thread follow-up.
 */
package kr.welvilin.karaoke.kpop.app;

import android.os.AsyncTask;

class PlayFragmentRefreshTask extends AsyncTask <Void, Void, String> 
{
    final PlayFragment fragment;
    PlayFragmentRefreshTask(PlayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        fragment.refreshPlayback();
        return null;
    }
}
