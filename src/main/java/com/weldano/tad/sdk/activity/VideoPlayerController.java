package com.weldano.tad.sdk.activity;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays a stream (an address that is not on the web, such as rtsp) as it is. A stream has no end
 * to finish on: the user leaves with Back.
 */
class VideoPlayerController extends AdPlayerController {
	VideoPlayerController(ContentActivityDelegate content) {
		super(content);
	}

	@Override
	protected Uri doInBackground(Uri... uris) {
		return uris[0];
	}

	@Override
	protected void onPostExecute(Uri uri) {
		if (isCancelled()) {
			return;
		}
		content.showStatus(content.statusPlayingOther);
		play(uri);
	}

	@Override
	MediaPlayer.OnPreparedListener createPreparedListener() {
		return new PlayerPreparedListener(this);
	}

	@Override
	MediaPlayer.OnCompletionListener createCompletionListener() {
		return null;
	}

	@Override
	DialogInterface.OnClickListener createErrorListener() {
		return new PlayerErrorDialogListener(this);
	}
}
