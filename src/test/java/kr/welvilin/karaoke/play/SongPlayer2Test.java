package kr.welvilin.karaoke.play;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.io.File;
import java.util.List;
import kr.welvilin.karaoke.EngineHost;
import kr.welvilin.karaoke.KaraokeConstants;
import kr.welvilin.karaoke.ScreenSurface;
import kr.welvilin.karaoke.XmlReaderOnJvm;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The song player with two songs that the device lacks: the first is downloaded into skymDir and
 * played, then the second is streamed from the song server, each with its lyrics on the screen at
 * their times (the test song's first two lines come at 1.0 s).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScreenSurface.class, XmlReaderOnJvm.class})
public class SongPlayer2Test {
    private EngineHost host;

    @Before
    public void start() throws Exception {
        host = new EngineHost(false);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void playsEachSongInTurnWithItsLyrics() throws Exception {
        Intent intent = new Intent().putExtras(EngineHost.extras("SONGPLAYER_SONGITEMS=4711:One,4712:Two;M1_CODE=MENU;M2_CODE=MAIN"));
        SongPlayer2 player = host.launch(SongPlayer2.class, intent);
        host.runUntil(() -> player.getMediaPlayer().isPlaying(), 5000);
        assertTrue(new File(KaraokeConstants.skymDir, "4711.skym").isFile());
        host.run(400);
        assertTrue(ScreenSurface.texts().contains("테스트 노래"));
        host.run(1000);
        assertTrue(ScreenSurface.texts().containsAll(List.of("안녕하세요", "노래를 불러요")));
        host.runUntil(() -> player.getSongIndex() == 1 && player.getMediaPlayer().isPlaying(), 15000);
        host.run(1400);
        assertTrue(host.router.requests.contains("GET http://audio.example/common/sound.asp?song_id=4712"));
        assertTrue(ScreenSurface.texts().containsAll(List.of("안녕하세요", "노래를 불러요")));
    }
}
