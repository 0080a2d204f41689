/*
 * Activity that prepares an AudioPlayer for an .m4a file named by SONGPLAYER_RECORDNAME in the
 * record directory and shows the elapsed time. onPostCreate starts a Timer whose TalkTimerTask
 * advances elapsedMs and posts TalkDisplayRunnable to handler, which calls updateTimeView on the
 * handler's thread. Pausing, going back, a record name with a directory part, or a package name
 * other than the expected one all go through exitActivity. exitActivity stops the timer and the
 * player, releases the player and finishes.
 */
package kr.welvilin.karaoke.lotus;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import kr.welvilin.karaoke.KaraokeConstants;
import kr.welvilin.karaoke.app.SongActivity;

public class Talk extends SongActivity {
    static final String ___sourceFile___ = new Exception().getStackTrace()[0].getFileName();
    
	private AudioPlayer recorder = null;
	private Timer timer;
	
	private TextView timeView;
	
	/**
	 * Advanced only by TalkTimerTask on the timer thread and read by updateTimeView on the
	 * handler's thread.
	 */
	int elapsedMs;
	
	/**
	 * The no-argument Handler binds to the thread that constructs the activity, so posted
	 * runnables run there.
	 */
	Handler handler = new Handler();
	private TimerTask ticker = new TalkTimerTask(this);
	Runnable tickRunner = new TalkDisplayRunnable(this);

    final void updateTimeView() {
        // For 65300 ms: m = 1, s = 5300 / 1000 = 5, t = 300 / 100 = 3, giving 01:05.3; minutes are
        // not wrapped at 60.
        int m = this.elapsedMs / 60000;
        int s = (this.elapsedMs % 60000) / 1000;
        int t = ((this.elapsedMs % 60000) % 1000) / 100;

        String timeText = String.format("%02d:%02d.%01d", m, s, t);
        this.timeView.setText(timeText);
    }
	
	private static boolean isPlainFileName(String name) {
		// True only when the name has no directory part: a/b.m4a yields b.m4a, so it is rejected.
		return name.equals(new File(name).getName());
	}
	
	protected void stopTimer() {
		kr.welvilin.karaoke.util.DeprecatedStubs.stubFirst(___sourceFile___, "stopTimer()");
		if (timer != null) {
			timer.cancel();
			timer.purge();
			// Setting the timer to null makes later calls, such as from a second exitActivity, do
			// nothing.
			timer = null;
		}
	}
	
	@Override
	protected void exitActivity() {
		kr.welvilin.karaoke.util.DeprecatedStubs.stubFirst(___sourceFile___, "close()");
		this.stopRecord();

		// The player was already stopped by stopRecord; it is stopped again, released and cleared
		// so that a second exit skips it.
		if (this.recorder != null) {
			this.recorder.stop();
			this.recorder.release();
			this.recorder = null;
		}		
		
		this.finish();
	}
	
 	public boolean stopRecord() {
 		kr.welvilin.karaoke.util.DeprecatedStubs.stubFirst(___sourceFile___, "stopRecord()");
 		
 		if(this.recorder != null)
 			this.recorder.stop();
 			
 		this.stopTimer();
 		
 		return true;
 	}
 	
 	@Override
 	public void onBackPressed() {
 		kr.welvilin.karaoke.util.DeprecatedStubs.stubFirst(___sourceFile___, "onBackPressed()");
 		
 		this.exitActivity();
 	}
 	
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		kr.welvilin.karaoke.util.DeprecatedStubs.stubFirst(___sourceFile___, "onCreate(...)");
 		
 		super.onCreate(savedInstanceState);
 		
 		this.deleteAllFiles();
 		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		
 		Intent intent = getIntent();
 		Bundle bundle = intent.getExtras();
 		// Extras must be present; the record name becomes the file's base name.
 		String recordName = bundle.getString("SONGPLAYER_RECORDNAME");
 		
 		File folder = new File(KaraokeConstants.recordDir);	
 		// Creates the record directory and any missing parents before the path is built.
 		folder.mkdirs();
 		
 		kr.welvilin.karaoke.util.DeprecatedStubs.stubFirst(___sourceFile___, "writing to directory " + folder.getAbsolutePath());
		
		String recordFileName = recordName + "." + "m4a";
		// Checked before setContentView, so a name such as ../x exits before any layout or player
		// is set up.
		if (!isPlainFileName(recordFileName)) {
			this.exitActivity();
			return;
		}
		
		String recordPath = folder.getAbsolutePath() + "/" + recordFileName;
		this.recorder = new AudioPlayer(recordPath);
		
		setContentView(getResourceId("lotus_talk", "layout"));
		try{
			timeView = (TextView)findViewById(getResources().getIdentifier("time", "id", getPackageName()));
		} catch(Resources.NotFoundException exc) {
			
		}
 	}
 	
 	@Override
 	protected void onPause() {
		kr.welvilin.karaoke.util.DeprecatedStubs.stubFirst(___sourceFile___, "onPause()");
		
        super.onPause();
        // Pausing ends the activity instead of suspending it.
        this.exitActivity();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
		kr.welvilin.karaoke.util.DeprecatedStubs.stubFirst(___sourceFile___, "onPostCreate(...)");
		
		// Any other package name gets the base setup and an immediate exit, and no timer is
		// started.
		if(this.getPackageName().compareToIgnoreCase("com.example.songapp") != 0) {
			super.onPostCreate(savedInstanceState);
			this.exitActivity();
			return;
		}
		
		super.onPostCreate(savedInstanceState);
		// TalkTimerTask adds 100 ms per run.
		timer = new Timer();
		// The first tick comes after 100 ms and then every 100 ms, on the Timer's own thread.
		timer.schedule(ticker, 100, 100);
	}
}
