/*
 * Lists three song modes, with integer codes 0, 1 and 3.
 */
package kr.welvilin.karaoke.play;

public enum SongMode{
	SONG(0),RECORD(1), FEEL(3);
	private final int value;
	private SongMode(final int value){
		this.value=value;
	}
}
