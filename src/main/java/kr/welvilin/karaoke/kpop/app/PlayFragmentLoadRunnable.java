/*
 * Runnable that calls the fragment's loadPlayback on whichever thread runs it.
 */
package kr.welvilin.karaoke.kpop.app;

class PlayFragmentLoadRunnable implements Runnable
{
    final PlayFragment fragment;
    PlayFragmentLoadRunnable(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadPlayback();
    }
}
