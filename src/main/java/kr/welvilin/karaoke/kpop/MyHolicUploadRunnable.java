/*
 * Runnable that hands the image upload to MyHolicFragment.uploadImage, on whatever thread runs it.
 */
package kr.welvilin.karaoke.kpop;

class MyHolicUploadRunnable implements Runnable {

    @Override
    public void run() {
        fragment.uploadImage();
    }

    final MyHolicFragment fragment;

    MyHolicUploadRunnable(MyHolicFragment fragment) {
        this.fragment = fragment;
    }
}
