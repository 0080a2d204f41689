package kr.welvilin.karaoke.v2.data;

/**
 * Song details read by SongFileLoader: the titles and credits of the info block, and the
 * number, key, category, language, tempo and beat of a text song's first line.
 */
public class SongInfo {
    public String title;
    public String subTitle;
    public String lyricist;
    public String composer;
    public String singer;
    public String songNumber;
    public String key;
    public String category;
    public String language;
    public String tempo;
    public String beat;
    final SongFileLoader loader;

    public SongInfo(SongFileLoader loader) {
        this.loader = loader;
    }
}
