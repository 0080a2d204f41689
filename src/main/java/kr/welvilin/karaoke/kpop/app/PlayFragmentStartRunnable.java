package kr.welvilin.karaoke.kpop.app;

class PlayFragmentStartRunnable implements Runnable
{
    final PlayFragment fragment;
    PlayFragmentStartRunnable(PlayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // refreshPlayback runs on whichever thread executes this runnable.
        fragment.refreshPlayback();
    }
}
