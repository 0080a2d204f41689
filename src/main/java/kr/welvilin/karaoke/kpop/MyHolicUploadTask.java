/*
 * AsyncTask that runs MyHolicFragment.uploadImage on a background thread; doInBackground delegates
 * to uploadInBackground, which always returns null as the task result.
 */
package kr.welvilin.karaoke.kpop;

import android.os.AsyncTask;

class MyHolicUploadTask extends AsyncTask<Void,Void,String> {

    protected String uploadInBackground(Void... args)
    {
        fragment.uploadImage();

        return null;
    }

    @Override
    protected String doInBackground(Void... args)
    {
        return uploadInBackground(args);
    }

    final MyHolicFragment fragment;

    MyHolicUploadTask(MyHolicFragment fragment) {
        this.fragment = fragment;
    }
	
}
