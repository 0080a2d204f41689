/*
 * Lists three playback states, stop, play and record, with integer codes.
 */
package kr.welvilin.karaoke.play;

public enum PlayState{
	STOP(0),PLAY(1),REC(2);
	
	private final int value;
	private PlayState(final int value){
		this.value=value;
	}
}
