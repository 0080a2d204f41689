package kr.welvilin.karaoke.kpop.app;

class PlayFragmentResumeRunnable implements Runnable
{
    final PlayFragment fragment;
    PlayFragmentResumeRunnable(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // loadPlayback runs on whichever thread executes this runnable.
        fragment.loadPlayback();
    }
}
