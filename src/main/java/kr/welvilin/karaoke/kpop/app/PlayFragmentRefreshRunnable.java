/*
 * Runnable that calls the fragment's refreshPlayback on whichever thread runs it.
 */
package kr.welvilin.karaoke.kpop.app;

class PlayFragmentRefreshRunnable implements Runnable
{
    final PlayFragment fragment;
    PlayFragmentRefreshRunnable(PlayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.refreshPlayback();
    }
}
