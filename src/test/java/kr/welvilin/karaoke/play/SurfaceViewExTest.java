package kr.welvilin.karaoke.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.util.List;
import kr.welvilin.karaoke.EngineHost;
import kr.welvilin.karaoke.ScreenSurface;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The demo plays its asset song with the audio from its fixed address (the stand-in, through the
 * proxy setting): the credits first, then at 1.0 s the first two lines with their romanization.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenSurface.class)
public class SurfaceViewExTest {
    private EngineHost host;
    private SurfaceViewEx demo;

    @Before
    public void start() throws Exception {
        host = new EngineHost(false);
    }

    @After
    public void stop() {
        demo.playView.releaseResources();
        host.stop();
    }

    @Test
    public void playsTheDemoSongWithItsLyrics() throws Exception {
        demo = host.launch(SurfaceViewEx.class, new Intent());
        host.runUntil(() -> demo.playView.isPlaying(), 2000);
        assertEquals(List.of("GET http://203.0.113.10:8080/svc_media/mmp3/47639.mp3"), host.router.requests);
        host.run(400);
        assertTrue(ScreenSurface.texts().contains("테스트 노래"));
        host.run(1000);
        assertTrue(ScreenSurface.texts().containsAll(List.of("안녕하세요", "annyeonghaseyo", "노래를 불러요", "noraereul bulreoyo")));
    }
}
