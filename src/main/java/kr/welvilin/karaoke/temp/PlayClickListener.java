/*
 * On each click, passes the button's playing flag to togglePlayback, sets the label to the
 * opposite action, and then inverts the flag, so clicks alternate between start and stop.
 */
package kr.welvilin.karaoke.temp;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	final PlayButton playButton;
	PlayClickListener(PlayButton playButton) {
		this.playButton = playButton;
	}

	@Override
	public void onClick(View v) {
		playButton.activity.togglePlayback(playButton.playing);
		if (playButton.playing) {
			playButton.setText("Stop playing");
		} else {
			playButton.setText("Start playing");
		}
		playButton.playing = !playButton.playing;
	}
}
