package kr.welvilin.karaoke.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import kr.welvilin.karaoke.EngineHost;
import kr.welvilin.karaoke.XmlReaderOnJvm;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The recording player opens its song, the downloaded song file, and plays it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = XmlReaderOnJvm.class)
public class RecordPlayerTest {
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
    public void opensAndPlaysItsSong() throws Exception {
        RecordPlayer player = host.launch(RecordPlayer.class, new Intent().putExtras(EngineHost.extras("SONGPLAYER_SONGITEMS=4711:One")));
        host.runUntil(() -> player.getMediaPlayer().isPlaying(), 5000);
        assertEquals(1, player.getPlayState());
        assertEquals(10656, player.getMediaPlayer().getDuration());

        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
