package com.weldano.tad.sdk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.MediaController;

import com.weldano.tad.sdk.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plays a video ad from the web in the content delegate's VideoView: off the UI thread it follows
 * the address's redirects to the video itself, then plays it; the activity finishes when the ad
 * ends. When the address can not be reached, or the video not played, an error dialog finishes it.
 */
class AdPlayerController extends AsyncTask<Uri, ProgressInfo, Uri> implements MediaPlayer.OnErrorListener {
	private static final int TIMEOUT = 10000;
	final ContentActivityDelegate content;

	AdPlayerController(ContentActivityDelegate content) {
		this.content = content;
	}

	@Override
	protected Uri doInBackground(Uri... uris) {
		publishProgress(new ProgressInfo(content, content.statusLoading));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(uris[0].toString()).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("HEAD");
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				return Uri.parse(connection.getURL().toString());
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Logger.error("!E0115: video not reached", e);
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(ProgressInfo... progress) {
		content.showStatus(progress[0].text);
	}

	@Override
	protected void onPostExecute(Uri uri) {
		if (isCancelled()) {
			return;
		}
		if (uri == null) {
			showErrorDialog();
			return;
		}
		content.showStatus(content.statusPlayingMp4);
		play(uri);
	}

	/**
	 * Plays the video with the controller's listeners.
	 */
	void play(Uri uri) {
		content.mediaController = new MediaController(content.activity);
		content.videoView.setMediaController(content.mediaController);
		content.videoView.setOnPreparedListener(createPreparedListener());
		content.videoView.setOnErrorListener(this);
		MediaPlayer.OnCompletionListener completion = createCompletionListener();
		if (completion != null) {
			content.videoView.setOnCompletionListener(completion);
		}
		content.videoView.setVideoURI(uri);
		content.videoView.requestFocus();
		content.videoView.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.error("!E0116: video not played: " + what + "/" + extra);
		if (!isCancelled()) {
			showErrorDialog();
		}
		return true;
	}

	MediaPlayer.OnPreparedListener createPreparedListener() {
		return new AdPreparedListener(this);
	}

	MediaPlayer.OnCompletionListener createCompletionListener() {
		return new AdCompletionListener(this);
	}

	DialogInterface.OnClickListener createErrorListener() {
		return new AdErrorDialogListener(this);
	}

	/**
	 * Not cancelable: its button, which finishes the activity, is the only way out.
	 */
	void showErrorDialog() {
		new AlertDialog.Builder(content.activity)
				.setTitle(content.errorTitle)
				.setMessage(content.errorMessage)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, createErrorListener())
				.create().show();
	}
}
