package kr.welvilin.karaoke.v2.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import kr.welvilin.karaoke.KaraokeConstants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The song server is a local stand-in reached through the HTTP proxy settings, so the thread asks
 * for its own dl.asp address.
 */
@RunWith(RobolectricTestRunner.class)
public class SongDownloadThreadTest {
    private HttpServer server;
    private final byte[] song = new byte[20000];
    private final List<long[]> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(new long[] {msg.what, msg.getData().getLong("ByteRead"), msg.getData().getLong("ByteTotal")});
        }
    };

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < song.length; i++) {
            song[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dl.asp", exchange -> {
            boolean known = exchange.getRequestURI().toString().equals("http://songs.example/dl.asp?song_id=4711");
            exchange.sendResponseHeaders(known ? 200 : 404, known ? song.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (known) {
                    out.write(song);
                }
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private SongDownloadThread download(String songId) throws InterruptedException {
        SongItem item = new SongItem();
        item.songId = songId;
        item.title = "Title";
        SongDownloadThread thread = new SongDownloadThread(handler, item);
        thread.start();
        thread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        return thread;
    }

    @Test
    public void writesTheSongAndReportsProgress() throws Exception {
        SongDownloadThread thread = download("4711");
        assertEquals(KaraokeConstants.skymDir + File.separator + "4711.skym", thread.getFilePath());
        assertArrayEquals(song, Files.readAllBytes(new File(thread.getFilePath()).toPath()));
        long[] last = messages.get(messages.size() - 1);
        assertEquals(2, last[0]);
        long[] progress = messages.get(messages.size() - 2);
        assertArrayEquals(new long[] {1, song.length, song.length}, progress);
        assertEquals("Title", thread.getTitle());
    }

    @Test
    public void reportsARefusedSong() throws Exception {
        SongDownloadThread thread = download("1");
        assertEquals(1, messages.size());
        assertEquals(4, messages.get(0)[0]);
        assertEquals(404, thread.getErrorCode());
        assertFalse(new File(thread.getFilePath()).exists());
    }
}
