package kr.welvilin.karaoke.play;

/**
 * Offsets and counts read from a song file's header by SongFileParser. Offsets are file
 * positions; a .skym file keeps its lyric lines at lineTableOffset + 4 and its events from
 * eventOffset + 4 up to eventEnd.
 */
public class SongHeader {
	public int lineCount;
	public int lineTableOffset;
	public int eventOffset;
	public int eventEnd;
	public int timingOffset;
	public int dataEnd;
	public int version;
	public String signature;
	final SongFileParser parser;

	public SongHeader(SongFileParser parser) {
		this.parser = parser;
	}
}
