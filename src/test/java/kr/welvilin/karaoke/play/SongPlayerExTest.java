package kr.welvilin.karaoke.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import kr.welvilin.karaoke.KaraokeConstants;
import kr.welvilin.karaoke.v2.data.SongItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A song that is not on the device: the player asks the status server, downloads the song from
 * the song server (both local stand-ins reached through the HTTP proxy settings), then opens it,
 * plays it and records the singer.
 */
@RunWith(RobolectricTestRunner.class)
public class SongPlayerExTest {
    private HttpServer server;

    @Before
    public void startServers() throws Exception {
        byte[] song;
        try (InputStream in = getClass().getResourceAsStream("/kr/welvilin/karaoke/test.skym")) {
            song = in.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            byte[] body = uri.startsWith("http://songs.example/dl.asp?song_id=4711") ? song
                    : uri.startsWith("http://karaoke.example/protocol/index.php?") ? "<Result ResultCode=\"0000\" ResultMessage=\"OK\"/>".getBytes()
                    : null;
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
    }

    @After
    public void stopServers() {
        ShadowAudioRecord.clearSource();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void downloadsThenPlaysAndRecordsTheSong() throws Exception {
        String path = KaraokeConstants.skymDir + File.separator + "4711.skym";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        SongItem item = new SongItem();
        item.songId = "4711";
        item.title = "Title";
        ArrayList<SongItem> items = new ArrayList<>();
        items.add(item);
        Intent intent = new Intent().putParcelableArrayListExtra("SONGPLAYER_SONGITEMS", items);

        SongPlayerEx player = Robolectric.buildActivity(SongPlayerEx.class, intent).setup().get();
        player.downloadThread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(path).isFile());
        assertEquals("테스트 노래", player.getSongDb().getInfo().title);
        assertEquals(12, player.getSongDb().getTimings().size());
        assertEquals(1, player.getPlayState());
        assertTrue(player.getMediaPlayer().isPlaying());
        Thread.sleep(200);
        player.exitActivity();
        assertTrue(new File(KaraokeConstants.recordDir, "4711.mp3").length() > 0);
    }
}
