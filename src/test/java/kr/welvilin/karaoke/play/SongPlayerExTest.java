package kr.welvilin.karaoke.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.io.File;
import kr.welvilin.karaoke.EngineHost;
import kr.welvilin.karaoke.KaraokeConstants;
import kr.welvilin.karaoke.XmlReaderOnJvm;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A song that is not on the device: the player asks the status server, downloads the song from
 * the song server (both stand-ins reached through the HTTP proxy setting), plays it and records
 * the singer until the song ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = XmlReaderOnJvm.class)
public class SongPlayerExTest {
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
    public void downloadsThenPlaysAndRecordsTheSong() throws Exception {
        Intent intent = new Intent().putExtras(EngineHost.extras("SONGPLAYER_SONGITEMS=4711:One"));
        SongPlayerEx player = host.launch(SongPlayerEx.class, intent);
        host.runUntil(() -> player.getMediaPlayer().isPlaying(), 5000);
        assertEquals("테스트 노래", player.getSongDb().getInfo().title);
        assertEquals(12, player.getSongDb().getTimings().size());
        File recording = new File(KaraokeConstants.recordDir, "4711.mp3");
        assertTrue(recording.isFile());
        host.runUntil(() -> !player.getMediaPlayer().isPlaying(), 15000);
        assertTrue(recording.length() > 0);
        assertTrue(host.router.requests.get(0).startsWith("GET http://karaoke.example/protocol/index.php?"));
    }
}
