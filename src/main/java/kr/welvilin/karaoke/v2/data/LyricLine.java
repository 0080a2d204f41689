/*
 * Holds one lyric line's raw bytes; these are 24 zero bytes until a reader replaces them.
 */
package kr.welvilin.karaoke.v2.data;

public class LyricLine {
    final SongFileLoader loader;
    public byte[] data;

    public LyricLine(SongFileLoader loader) {
        this.loader = loader;
        this.data = new byte[24];
    }
}
