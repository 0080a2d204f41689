package kr.welvilin.karaoke.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import org.junit.Test;

/** The song file kr/welvilin/karaoke/test.skym was made with make_skym.py. */
public class SongFileParserTest {
    private static final String SONG = "/kr/welvilin/karaoke/test.skym";

    private static void assertSong(SongFileParser parser) {
        assertEquals("테스트 노래", parser.getInfo().titleLine);
        assertEquals("작곡가", parser.getInfo().composerLine);
        assertEquals("가수", parser.getInfo().singerLine);
        assertEquals(3, parser.getLines().size());
        assertEquals("노래를 불러요", ByteUtils.decodeKsc(parser.getLines().get(1).data));
        // ten records and the closing phrase end
        assertEquals(11, parser.getEvents().size());
        SongEvent phraseEnd = parser.getEvents().get(7);
        assertEquals(5400, phraseEnd.startTime);
        assertEquals(6000, phraseEnd.endTime);
        assertEquals(7, phraseEnd.kind);
        SongEvent closing = parser.getEvents().get(10);
        assertEquals(9800, closing.startTime);
        assertEquals(7, closing.kind);
        assertEquals(0, closing.lineIndex);
    }

    @Test
    public void readsTheFileAndTheStream() throws Exception {
        SongFileParser parser = new SongFileParser();
        assertTrue(parser.loadFile(new File(getClass().getResource(SONG).toURI()).getPath()));
        assertSong(parser);
        try (InputStream in = getClass().getResourceAsStream(SONG)) {
            assertTrue(parser.load(in));
        }
        assertSong(parser);
    }
}
