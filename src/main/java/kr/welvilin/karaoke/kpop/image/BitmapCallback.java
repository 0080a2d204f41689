package kr.welvilin.karaoke.kpop.image;

import android.graphics.Bitmap;

/**
 * A simple callback used for passing the result of an asynchronous workload.
 */
public interface BitmapCallback {
    
    /**
     * token comes back exactly as it was passed to loadBitmapAsync. bitmap is null on failure; the
     * call runs on the UI thread.
     */
    public void onBitmapLoaded(Object token, Bitmap bitmap);
    
}
