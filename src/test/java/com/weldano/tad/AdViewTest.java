package com.weldano.tad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.weldano.tad.sdk.AdCallback;
import com.weldano.tad.sdk.AdErrorType;
import com.weldano.tad.sdk.SdkConfig;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The bar banner's cycle when the ad server has no ad: the app's listener hears NO_AD, and the bar
 * asks again 30 seconds later. The policy and ad servers are a server of the test on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
    private HttpServer server;
    private String savedServerUrl;
    private String savedInappRequestUrl;
    private final AtomicInteger adRequests = new AtomicInteger();
    private final List<AdErrorType> failures = new CopyOnWriteArrayList<AdErrorType>();
    private int received;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body;
            if (exchange.getRequestURI().getPath().equals("/appinfo.do")) {
                body = "{\"code\":\"Y\",\"adSource\":\"house\"}";
            } else {
                adRequests.incrementAndGet();
                body = "{\"ads\":[]}";
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        savedServerUrl = SdkConfig.serverUrl;
        savedInappRequestUrl = SdkConfig.inappRequestUrl;
        SdkConfig.serverUrl = local;
        SdkConfig.inappRequestUrl = local + "bin/InappRequest/";

        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bundle metaData = new Bundle();
        metaData.putString("TAD_APP_ID", "app-1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    @After
    public void tearDown() {
        SdkConfig.serverUrl = savedServerUrl;
        SdkConfig.inappRequestUrl = savedInappRequestUrl;
        server.stop(0);
    }

    private void runUntil(int failureCount) throws InterruptedException {
        for (int i = 0; i < 1500 && failures.size() < failureCount; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void withNoAdTheListenerHearsNoAdAndTheBarAsksAgainIn30Seconds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdView adView = new AdView(activity);
        adView.setAdListener(new AdCallback() {
            @Override
            public void onAdReceived() {
                received++;
            }

            @Override
            public void onAdFailed(AdErrorType type) {
                failures.add(type);
            }
        });
        activity.setContentView(adView);

        runUntil(1);
        assertEquals(1, failures.size());
        assertEquals(AdErrorType.NO_AD, failures.get(0));
        assertEquals(1, adRequests.get());
        // the house banner is up meanwhile
        assertTrue(adView.getChildCount() > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adRequests.get());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        runUntil(2);
        assertEquals(2, adRequests.get());
        assertEquals(AdErrorType.NO_AD, failures.get(1));
        assertEquals(0, received);

        // taken off the screen, the bar stops its worker
        ((ViewGroup) adView.getParent()).removeView(adView);
    }
}
