/*
 * SongPlayer2 subclass that keeps its own MediaPlayer beside the base player and tears it down
 * whenever the activity exits. exitActivity calls stopPlayback, which stops the local player
 * before the base stop, then releases the local player and clears it. Both back press and onPause
 * go through exitActivity, and back press also finishes the activity. A configuration change
 * reloads the asset images and redraws the background after the base handling.
 */
package kr.welvilin.karaoke.temp;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;

import kr.welvilin.karaoke.play.SongPlayer2;
import kr.welvilin.karaoke.util.DeprecatedStubs;

public class RecordPlayer extends SongPlayer2 {
	/**
	 * The file name in the first frame of a new exception's stack trace, used as the tag for stub
	 * calls.
	 */
	static final String sourceFile = new Exception().getStackTrace()[0].getFileName();
	private MediaPlayer player = new MediaPlayer();
	@Override
	protected void exitActivity() {
		stopPlayback();
		if (player!=null) {
			player.release();
			player = null;
		}
	}
	@Override
	public void onBackPressed() { exitActivity(); finish(); }
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		DeprecatedStubs.stubFirst(sourceFile,"onConfigurationChanged() "+newConfig);
		super.onConfigurationChanged(newConfig);
		loadAssetImages();
		updateBackground();
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onPause() {
		super.onPause();
		exitActivity();
	}
	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	@Override
	protected boolean stopPlayback() {
		// The local player is stopped before the base stop; it is null after exitActivity.
		if (player!=null) { player.stop(); }
		return super.stopPlayback();
	}
}
