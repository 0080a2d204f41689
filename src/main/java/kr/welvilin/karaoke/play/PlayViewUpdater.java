package kr.welvilin.karaoke.play;

class PlayViewUpdater implements Runnable {

	final PlayView playView;
	
	PlayViewUpdater(PlayView playView) {
		this.playView = playView;
	}
	
    /**
     * Moves audioController and renderThread to startTime, truncated to int, then clears
     * redraw.
     */
    public void run() {
    	playView.audioController.seekTo((int)playView.startTime);
    	playView.renderThread.seekTo((int)playView.startTime);
    	playView.redraw = false;
	}
}
