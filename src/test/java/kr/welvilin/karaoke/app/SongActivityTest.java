package kr.welvilin.karaoke.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import kr.welvilin.karaoke.KaraokeConstants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Exit runs deleteAllFiles, which empties recordDir and skymDir through CacheDirs.clear. */
@RunWith(RobolectricTestRunner.class)
public class SongActivityTest {
    @Test
    public void exitClearsTheWorkFoldersAndFinishes() throws Exception {
        File song = new File(KaraokeConstants.skymDir, "1.skym");
        File recording = new File(KaraokeConstants.recordDir + File.separator + "old", "1.wav");
        recording.getParentFile().mkdirs();
        song.getParentFile().mkdirs();
        assertTrue(song.createNewFile() && recording.createNewFile());
        SongActivity activity = Robolectric.buildActivity(SongActivity.class).setup().get();
        activity.exitActivity();
        assertArrayEquals(new String[0], new File(KaraokeConstants.skymDir).list());
        assertArrayEquals(new String[0], new File(KaraokeConstants.recordDir).list());
        assertTrue(activity.isFinishing());
    }
}
