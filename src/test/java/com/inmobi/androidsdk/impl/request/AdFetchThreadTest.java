package com.inmobi.androidsdk.impl.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import com.inmobi.androidsdk.IMAdView;
import com.inmobi.androidsdk.a;
import com.inmobi.androidsdk.b;
import com.inmobi.androidsdk.d;
import inmobi.InMobiServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import router.HostRouter;

/** The banner's ad request on the SDK's own path, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdFetchThreadTest {
    HostRouter router;
    InMobiServer server = new InMobiServer();
    IMAdView view;
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        router = new HostRouter();
        server.addTo(router);
        router.start();
        router.useAsProxy();
        view = new IMAdView(Robolectric.buildActivity(Activity.class).setup().get(), 15, "app-15");
        view.setIMAdListener(new a() {
            public void a(IMAdView v) { heard.add("loaded"); }
            public void a(IMAdView v, d error) { heard.add(error.name()); }
            public void b(IMAdView v) {}
            public void c(IMAdView v) {}
            public void d(IMAdView v) {}
        });
    }

    @After
    public void tearDown() {
        router.stop();
    }

    String load() throws Exception {
        heard.clear();
        view.a(new b());
        for (int i = 0; i < 1500 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard.isEmpty() ? null : heard.get(0);
    }

    @Test
    public void anAdFlipsIntoTheBanner() throws Exception {
        assertEquals("loaded", load());
        assertTrue(server.lastBody, server.lastBody.matches("app-id=app-15&ad-unit=15&request-id=[-0-9a-f]+&d-storage=.+"));
        assertTrue(view.getChildAt(0) instanceof WebView);

        // the next ad takes its place
        View first = view.getChildAt(0);
        assertEquals("loaded", load());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals(1, view.getChildCount());
        assertTrue(view.getChildAt(0) != first);
    }

    @Test
    public void aRequestWithoutAnAdTellsWhy() throws Exception {
        int[] status = {204};
        router.route(InMobiServer.HOST, exchange -> exchange.sendResponseHeaders(status[0], -1));
        assertEquals("NO_FILL", load());
        status[0] = 503;
        assertEquals("INTERNAL_ERROR", load());
        status[0] = 404;
        assertEquals("INVALID_REQUEST", load());
        router.stop();
        assertEquals("NETWORK_ERROR", load());
    }
}
