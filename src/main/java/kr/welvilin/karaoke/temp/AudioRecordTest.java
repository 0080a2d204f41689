/*
 * Activity with two buttons that records microphone audio to one 3GP file on external storage and
 * plays that file back. Each button's click listener passes its current flag to togglePlayback or
 * toggleRecording, which start or stop the MediaPlayer or MediaRecorder kept in a field. Recording
 * and playback share one output path, set in the constructor. onPause releases and clears both
 * fields, so a later stop call from a button finds null and returns early.
 */
package kr.welvilin.karaoke.temp;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.IOException;

import kr.welvilin.karaoke.util.DeprecatedStubs;

public class AudioRecordTest extends Activity {
	/**
	 * Static, so each new instance's constructor sets it again; recording and playback both use
	 * this one path.
	 */
	private static String outputPath = null;

	/**
	 * Called by PlayClickListener with the button's flag before the flag is flipped: true starts
	 * playback, false releases the player.
	 */
	final void togglePlayback(final boolean start) {
		if (start) {
			startPlayback();
		} else {
			stopPlayback();
		}
	}
	final void toggleRecording(final boolean start) {
		if (start) {
			startRecording();
		} else {
			stopRecording();
		}
	}
	private RecordButton recordButton = null;
	private MediaRecorder recorder = null;

	private PlayButton playButton = null;
	private MediaPlayer player = null;

	public AudioRecordTest() {
		// Record to the external storage directory
		outputPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		outputPath += "/audiorecordtest.3gp";
	}

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		final LinearLayout ll = new LinearLayout(this);
		recordButton = new RecordButton(this,this);
		ll.addView(recordButton,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 0));
		playButton = new PlayButton(this,this);
		ll.addView(playButton,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 0));
		setContentView(ll);
	}
	@Override
	public void onPause() {
		super.onPause();
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}

		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * A new player is made on every start and prepared synchronously. If prepare fails, the
	 * failure goes to DeprecatedStubs.stubThird and the field stays set without starting, so
	 * stopPlayback still releases it.
	 */
	private void startPlayback() {
		player = new MediaPlayer();
		try {
			player.setDataSource(outputPath);
			player.prepare();
			player.start();
		} catch (final IOException e) {
			DeprecatedStubs.stubThird("AudioRecordTest", "prepare() failed");
		}
	}

	private void stopPlayback() {
		if (player == null) {
			return;
		}
		player.release();
		player = null;
	}
	private void startRecording() {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setOutputFile(outputPath);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			recorder.prepare();
		} catch (final IOException e) {
			// Release and clear here, so a later stopRecording returns without calling stop on a
			// recorder that never started.
			DeprecatedStubs.stubThird("AudioRecordTest", "prepare() failed");
			recorder.release();
			recorder = null;
			return;
		}
		recorder.start();
	}
	private void stopRecording() {
		if (recorder == null) {
			return;
		}
		recorder.stop();
		recorder.release();
		recorder = null;
	}
}
