package kr.welvilin.karaoke.kpop;

/**
 * Calls uploadImage on the fragment on whichever thread runs it.
 */
class MyHolicRefreshRunnable implements Runnable {

    @Override
    public void run() {
        fragment.uploadImage();
    }

    final MyHolicFragment fragment;

    MyHolicRefreshRunnable(MyHolicFragment fragment) {
        this.fragment = fragment;
    }
}
