package kr.welvilin.karaoke.v2.data;

/**
 * Offsets and counts read from a song file's header by SongFileLoader. Offsets are file
 * positions; a .skym file keeps its lyric lines at lyricOffset + 4 and its timings from
 * syncOffset + 4 up to timingEnd.
 */
public class SongHeader {
    public int lineCount;
    public int lyricOffset;
    public int syncOffset;
    public int timingEnd;
    public int bodyOffset;
    public int syncEnd;
    public int version;
    public String tag;
    final SongFileLoader loader;

    public SongHeader(SongFileLoader loader) {
        this.loader = loader;
    }
}
