package kr.welvilin.karaoke.lotus;

import android.media.MediaPlayer;

/**
 * Plays one audio file from the beginning. A file that can't be opened, such as one that no
 * longer exists, leaves the player silent: start, stop and release then do nothing.
 */
class AudioPlayer {
	private MediaPlayer player = new MediaPlayer();
	private boolean prepared = false;

	AudioPlayer(String path) {
		try {
			player.setDataSource(path);
			player.prepare();
			prepared = true;
		} catch (Exception e) {
		}
	}

	void start() {
		if (prepared) {
			player.start();
		}
	}

	/**
	 * A stopped player stays silent until it is released.
	 */
	void stop() {
		if (prepared) {
			player.stop();
			prepared = false;
		}
	}

	void release() {
		if (player != null) {
			player.release();
			player = null;
			prepared = false;
		}
	}
}
