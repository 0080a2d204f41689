package kr.welvilin.karaoke.v2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import kr.welvilin.karaoke.util.ByteUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The song file kr/welvilin/karaoke/test.skym was made with make_skym.py. */
@RunWith(RobolectricTestRunner.class)
public class SongFileLoaderTest {
    @Test
    public void readsTitleLinesAndTimings() throws Exception {
        SongFileLoader loader = new SongFileLoader();
        assertTrue(loader.load(new File(getClass().getResource("/kr/welvilin/karaoke/test.skym").toURI()).getPath()));
        assertEquals("테스트 노래", loader.getInfo().title);
        assertEquals("부제목", loader.getInfo().subTitle);
        assertEquals("12345", loader.getInfo().songNumber);
        assertEquals(3, loader.getLines().size());
        assertEquals("안녕하세요", ByteUtils.decodeKsc5601(((LyricLine) loader.getLines().get(0)).data));
        // ten records and the two closing segments the loader adds
        assertEquals(12, loader.getTimings().size());
        LyricSegment flagged = (LyricSegment) loader.getTimings().get(3);
        assertEquals(3800, flagged.startTime);
        assertEquals(4200, flagged.endTime);
        assertEquals(4, flagged.charOffset);
        assertEquals(2, flagged.charLength);
        assertEquals(1, flagged.flag);
        LyricSegment nextLine = (LyricSegment) loader.getTimings().get(8);
        assertEquals(2, nextLine.lineIndex);
        assertEquals(1, nextLine.wordIndex);
        LyricSegment end = (LyricSegment) loader.getTimings().get(11);
        assertEquals(6, end.kind);
        assertEquals(9501 + 4000, end.startTime);
    }

    @Test
    public void rejectsUnknownExtensionsAndMissingFiles() {
        SongFileLoader loader = new SongFileLoader();
        assertFalse(loader.load("song.mp3"));
        assertFalse(loader.load(new File("no-such-song.skym").getAbsolutePath()));
    }
}
