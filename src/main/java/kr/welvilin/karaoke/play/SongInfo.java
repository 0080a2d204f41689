package kr.welvilin.karaoke.play;

/**
 * Song details read by SongFileParser: the title lines and credits of the info block, and the
 * number, key, category, language, tempo and beat of a text song's first line.
 */
public class SongInfo {
	public String titleLine;
	public String titleLine2;
	public String lyricistLine;
	public String composerLine;
	public String singerLine;
	public String songNumber;
	public String trackNo;
	public String secondHeaderToken;
	public String thirdHeaderToken;
	public String secondTrackToken;
	public String thirdTrackToken;
	final SongFileParser parser;

	public SongInfo(SongFileParser parser) {
		this.parser = parser;
	}
}
