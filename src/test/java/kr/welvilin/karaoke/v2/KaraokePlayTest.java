package kr.welvilin.karaoke.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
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
 * The karaoke player opens its song, records the singer through its recorder while the song
 * plays, uncompressed as asked (else as MP3), and completes the file when the song ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = XmlReaderOnJvm.class)
public class KaraokePlayTest {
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
    public void recordsTheSongItPlays() throws Exception {
        Intent intent = new Intent().putExtras(EngineHost.extras("SONGPLAYER_SONGITEMS=4711:One;SONGPLAYER_RECORDCOMPRESS=false"));
        KaraokePlay player = host.launch(KaraokePlay.class, intent);
        host.runUntil(() -> player.getMediaPlayer().isPlaying(), 5000);
        host.runUntil(() -> !player.getMediaPlayer().isPlaying(), 15000);
        File recording = new File(KaraokeConstants.recordDir, "4711.wav");
        byte[] header = new byte[44];
        try (RandomAccessFile in = new RandomAccessFile(recording, "r")) {
            in.readFully(header);
        }
        assertArrayEquals("RIFF".getBytes(), Arrays.copyOf(header, 4));
        int dataLength = (header[40] & 0xFF) | (header[41] & 0xFF) << 8 | (header[42] & 0xFF) << 16 | (header[43] & 0xFF) << 24;
        assertTrue(dataLength > 0);
        assertEquals(44 + dataLength, recording.length());
    }

    @Test
    public void recordsCompressedWhenTheIntentDoesNotSay() throws Exception {
        KaraokePlay player = host.launch(KaraokePlay.class, new Intent().putExtras(EngineHost.extras("SONGPLAYER_SONGITEMS=4711:One")));
        host.runUntil(() -> player.getMediaPlayer().isPlaying(), 5000);
        host.runUntil(() -> !player.getMediaPlayer().isPlaying(), 15000);
        assertTrue(new File(KaraokeConstants.recordDir, "4711.mp3").length() > 0);
        assertFalse(new File(KaraokeConstants.recordDir, "4711.wav").exists());
    }
}
