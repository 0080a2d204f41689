/*
 * Title-less activity that shows a PlayView and plays a bundled sample. playSample opens a
 * song-data file from the assets together with a remote audio URL, then attaches three listeners.
 * One logs errors, one starts the view when the player is prepared, and one calls playSample again
 * when playback completes. The message handler and all three listeners hold this activity and
 * reach its playView field, so playView must be set before playSample runs.
 */
package kr.welvilin.karaoke.play;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class SurfaceViewEx extends Activity {
        PlayView playView = null;
        Handler handler = new SurfaceMessageHandler(this);

        MediaPlayer.OnCompletionListener completionListener = new SurfaceCompletionListener(this); 
        MediaPlayer.OnErrorListener errorListener = new SurfaceErrorListener(this);
        MediaPlayer.OnPreparedListener preparedListener = new SurfacePreparedListener(this);

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Window features must be requested before setContentView, or the framework
                // throws.
                requestWindowFeature(Window.FEATURE_NO_TITLE);                
                
                playView = new PlayView(this, SongMode.SONG, handler);
                playView = new PlayView(this, SongMode.RECORD, handler);
                setContentView(playView);

                playSample();
        }

        public void playSample() {
                try {
                        AssetFileDescriptor fd = getAssets().openFd("03314.skym");
                        try {
                                playView.setRuby(true);
                                playView.openSongStream("http://203.0.113.10:8080/svc_media/mmp3/47639.mp3", fd.createInputStream());
                        } finally {
                                // The asset descriptor is closed once openSongStream returns or
                                // throws.
                                fd.close();
                        }
                        // Listeners are attached only after the stream has opened; any exception
                        // skips them and is swallowed.
                        playView.setMediaListeners(completionListener, errorListener, preparedListener);
                } catch(Exception e) {
                }
        }

}
