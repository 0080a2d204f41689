package kr.welvilin.karaoke.kpop.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import appserver.AppServer;
import com.google.ads.a_2;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.terms.SdkEvent;
import com.weldano.tad.sdk.view.BannerBarImageView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import kr.welvilin.karaoke.Start;
import kr.welvilin.karaoke.kpop.R;
import kr.welvilin.karaoke.kpop.data.CountryManager;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.home;
import kr.welvilin.karaoke.kpop.image.Encoder;
import kr.welvilin.karaoke.kpop.navitab;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import router.HostRouter;
import inmobi.InMobiServer;
import tadserver.TadServer;

/**
 * The ads of the app's screens: the stand-in app server names the vendor (is_ad, ad_vendor,
 * ad_time) and the banner SDK's servers are the stand-in of stubs/server/tad behind the proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    AppServer server;
    HostRouter router;
    TadServer tad;
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        Start.useServer(server.start());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        router = new HostRouter();
        tad = new TadServer(TadServer.DATA);
        tad.addTo(router);
        new InMobiServer().addTo(router);
        router.start();
        router.useAsProxy();
        // the banner SDK keeps its state for the process: it reads this app and this server again
        SdkContext.getStateHolder().loaded = false;
        SdkContext.getInstance().fetchPolicy(RuntimeEnvironment.getApplication(), SdkContext.getStateHolder(), SdkEvent.AuthenthicationRequested);
        SdkContext.getInstance().getPolicy(RuntimeEnvironment.getApplication(), true, false, true);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        server.stop();
        router.stop();
        // the next one to start the SDK has it read its own app
        SdkContext.getStateHolder().loaded = false;
    }

    /** Every member, the guest among them, is given this vendor's ad. */
    void adFor(String vendor, String seconds) {
        for (java.util.Map<String, String> user : server.find("users", null, null)) {
            user.put("is_ad", "Y");
            user.put("ad_vendor", vendor);
            user.put("ad_time", seconds);
        }
    }

    ActivityController<home> home() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(home.class, intent);
    }

    <T extends BaseAdActivity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) Start.settle(20);
        assertTrue(done.getAsBoolean());
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (view.getClass() == type) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void homeShowsTheVendorsBannerAndAsksForItAgainEveryAdTime() throws Exception {
        adFor("G", "1");
        BaseAdActivity activity = home().get();
        runUntil(() -> activity.currentAdView instanceof com.google.ads.AdView && ((ViewGroup) activity.currentAdView).getChildCount() > 0);
        ViewGroup admob = activity.findViewById(R.id.admob);
        assertEquals(activity.currentAdView, admob.getChildAt(0));
        assertEquals(View.VISIBLE, activity.currentAdView.getVisibility());

        AtomicInteger loads = new AtomicInteger();
        ((com.google.ads.AdView) activity.currentAdView).setAdListener(new com.google.ads.c() {
            public void a(a_2 ad) { loads.incrementAndGet(); }
            public void a(a_2 ad, com.google.ads.e error) {}
            public void b(a_2 ad) {}
            public void c(a_2 ad) {}
            public void d(a_2 ad) {}
        });
        runUntil(() -> loads.get() >= 2);
    }

    @Test
    public void theDaumAndInMobiVendorsShowTheirBannersOnHome() throws Exception {
        adFor("D", "30");
        BaseAdActivity daum = home().get();
        runUntil(() -> daum.currentAdView instanceof net.daum.adam.publisher.AdView && ((ViewGroup) daum.currentAdView).getChildCount() > 0);
        assertEquals(daum.currentAdView, ((ViewGroup) daum.findViewById(R.id.admob)).getChildAt(0));

        adFor("I", "30");
        BaseAdActivity inMobi = home().get();
        runUntil(() -> inMobi.currentAdView instanceof com.inmobi.androidsdk.IMAdView && ((ViewGroup) inMobi.currentAdView).getChildCount() > 0);
        assertEquals(inMobi.currentAdView, ((ViewGroup) inMobi.findViewById(R.id.admob)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the banner takes a banner's height: home's tiles still show above it
        assertTrue(inMobi.findViewById(R.id.MENU_LISTEN).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void vendorTIsTheBundledSdksBannerDrawnFromItsServersAdAndAClickOpensItsLanding() throws Exception {
        adFor("T", "30");
        home activity = home().get();
        runUntil(() -> find(activity.findViewById(R.id.admob), BannerBarImageView.class) != null);
        shadowOf(activity).clearNextStartedActivities();

        find(activity.findViewById(R.id.admob), BannerBarImageView.class).performClick();
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertTrue(landing.getDataString().startsWith("http://shop.example/sale?time="));
        assertTrue(tad.events.contains("C A100"));
    }

    @Test
    public void aTabScreenTakesTheLoggedInMembersAdFromTheMenusAnswerAndGivesTheMemberToTheOfferWalls() throws Exception {
        adFor("G", "30");
        server.find("users", "mid", "u1001").get(0).put("ad_vendor", "C");
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putString("mid", "u1001").putString("email", "mina@example.com").commit();
        KPItem item = new KPItem();
        item.putValue("m1", "MENU");
        item.putValue("m2", "MENU_LISTEN");
        BaseAdActivity activity = open(navitab.class,
                new Intent(RuntimeEnvironment.getApplication(), navitab.class).putExtra("KPOP_LISTITEM", item)).get();
        runUntil(() -> activity.currentAdView instanceof com.cauly.android.ad.AdView);
        assertEquals(activity.currentAdView, ((ViewGroup) activity.findViewById(R.id.admob)).getChildAt(0));
        assertEquals(Encoder.encode(("u1001:" + CountryManager.getCountryCode()).getBytes()), activity.adKey);
    }

    @Test
    public void theScreenSetsUpThePopiconAndLeavingTheMainScreenRunsItsExitAd() throws Exception {
        adFor("CB1", "30");
        ActivityController<home> controller = home();
        BaseAdActivity3 activity = controller.get();
        assertNotNull(activity.adPopcornView);
        assertEquals(activity.adPopcornView, ((ViewGroup) activity.findViewById(R.id.adpopcorn)).getChildAt(0));
        runUntil(() -> activity.chartboostSession != null);

        ShadowLog.clear();
        controller.pause().stop().destroy();
        assertEquals(1, ShadowLog.getLogsForTag("Chartboost").size());
    }
}
