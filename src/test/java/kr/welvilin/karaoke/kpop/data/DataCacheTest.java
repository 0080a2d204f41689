package kr.welvilin.karaoke.kpop.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import appserver.AppServer;
import java.util.ArrayList;
import java.util.List;
import kr.welvilin.karaoke.Start;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DataCache's queries against the stand-in app server, as its handler receives them. */
@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {
    AppServer server;
    final List<Message> results = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0) results.add(Message.obtain(msg));
        }
    };
    DataCache cache;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        Start.useServer(server.start());
        Application app = RuntimeEnvironment.getApplication();
        cache = new DataCache(app, handler, new CountryManager(app), "", "", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first result after the start message: what 1 ok, 3 failure, 4 error. */
    Message awaitResult() throws InterruptedException {
        for (int i = 0; i < 1500 && results.isEmpty(); i++) Start.settle(20);
        Start.settle(100);
        return results.remove(0);
    }

    @Test
    public void homeOfAGuestIsTheHomeMenuWithoutAMember() throws Exception {
        cache.load("", "");
        Message result = awaitResult();
        assertEquals(1, result.what);
        assertEquals("KP_1000", result.getData().getString("opcode"));
        assertEquals("00000", result.getData().getString("result_code"));
        assertNull(cache.getCurrentItem().getValue("mid"));
        assertEquals(6, cache.getItems().size());
        assertEquals("MENU_LISTEN", cache.getItems().get(0).getValue("m2"));
        assertEquals(server.url() + "img/listen.png", cache.getItems().get(0).getValue("url_img"));
    }

    @Test
    public void aServerErrorCodeIsAnErrorWithThatCode() throws Exception {
        cache.load("u1001", "mina@example.com");
        assertEquals(1, awaitResult().what);
        assertEquals("u1001", cache.getCurrentItem().getValue("mid"));

        cache.reset();
        cache.load("u1001", "someone@example.com");
        Message result = awaitResult();
        assertEquals(4, result.what);
        assertEquals("10002", result.getData().getString("result_code"));
    }

    @Test
    public void anUnreachableServerIsAFailure() throws Exception {
        Start.useServer("http://127.0.0.1:1/");
        cache.load("", "");
        assertEquals(3, awaitResult().what);
        assertTrue(cache.getItems().isEmpty());
    }
}
