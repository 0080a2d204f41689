package kr.welvilin.karaoke.play;

class PlayViewUpdater implements Runnable {

	final PlayView playView;
	
	PlayViewUpdater(PlayView playView) {
		this.playView = playView;
	}
	
    /**
     * Moves releaseResources and audioController to startTime, truncated to int, then clears
     * redraw.
     */
    public void run() {
    	playView.releaseResources.seekTo((int)playView.startTime);
    	playView.audioController.advance((int)playView.startTime);
    	playView.redraw = false;
	}
}
