/*
 * Holds one timed piece of a lyric: its time span, byte offset and length within a line, its
 * indexes, a kind and a flag.
 */
package kr.welvilin.karaoke.v2.data;

public class LyricSegment {
    public long startTime;
    public long endTime;
    public byte charOffset;
    public byte charLength;
    public int flag;
    public int lineIndex;
    public int wordIndex;
    public byte kind;
    final SongFileLoader loader;

    public LyricSegment(SongFileLoader loader) {
        this.loader = loader;
    }
}
