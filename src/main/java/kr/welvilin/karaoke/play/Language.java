/*
 * Enumerates two lyric languages, each holding a fixed integer code.
 */
package kr.welvilin.karaoke.play;

public enum Language {
	ENG(0), JAP(1);

	private final int value;

	private Language(int value) {
		this.value = value;
	}
}
