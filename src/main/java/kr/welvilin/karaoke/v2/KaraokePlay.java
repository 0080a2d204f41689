/*
 * SongPlayer2 subclass that records while a song plays. Starting playback reads the
 * SONGPLAYER_RECORDCOMPRESS intent extra, which defaults to true, and then creates and starts a
 * RecordWriter for the current song id before the base start. Stopping stops the writer before the
 * base stop, and exiting releases the writer after the base exit. stopPlayback returns true
 * whatever the base returns.
 */
package kr.welvilin.karaoke.v2;

import android.os.Bundle;

import kr.welvilin.karaoke.play.SongPlayer2;
import kr.welvilin.karaoke.record.RecordWriter;
import kr.welvilin.karaoke.util.DeprecatedStubs;

public class KaraokePlay extends SongPlayer2 {
	static final String sourceFile = new Exception().getStackTrace()[0].getFileName();
	private RecordWriter recorder = null;

	@Override
	protected void exitActivity() {
		DeprecatedStubs.stubFirst(sourceFile,"close()");
		super.exitActivity();
		if (recorder!=null) {
			recorder.release();
			recorder=null;
		}
	}
	@Override
	protected boolean startPlayback() {
		DeprecatedStubs.stubFirst(sourceFile,"play()");
		final Bundle extras = getIntent().getExtras();
		boolean recordCompress = true;
		// Without extras or without the key, compression stays true.
		if (extras!=null) {recordCompress = extras.getBoolean("SONGPLAYER_RECORDCOMPRESS", recordCompress);}
		final String songId = getCurrentSongId();
		recorder = new RecordWriter(songId, recordCompress);
		if(recorder != null) { recorder.start(); }
		return super.startPlayback();
	}
	@Override
	protected boolean stopPlayback() {
		DeprecatedStubs.stubFirst(sourceFile,"stop()");
		if(recorder != null) { recorder.stop(); }
		super.stopPlayback();
		return true;
	}
}
