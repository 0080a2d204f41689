package com.weldano.tad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import com.weldano.tad.sdk.IntroVideoActivity;
import com.weldano.tad.sdk.PolicyMode;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.config.SdkConfig;
import com.weldano.tad.sdk.config.SdkKey;
import com.weldano.tad.sdk.config.StorageKey;
import com.weldano.tad.sdk.terms.SdkEvent;
import com.weldano.tad.sdk.view.BannerBarImageView;
import com.weldano.tad.sdk.view.CloseButton;
import com.weldano.tad.sdk.view.ImageBannerView;
import com.weldano.tad.sdk.view.LogoImageView;
import com.weldano.tad.sdk.view.TextBannerLayout;
import com.weldano.tad.sdk.view.webview.LimitedWebView;
import com.weldano.tad.vodplayer.activity.PlayerActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.function.BooleanSupplier;

import kr.welvilin.karaoke.Start;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import router.HostRouter;
import tadserver.TadServer;

/**
 * The banner SDK's own screens and its live update, against the stand-in of its servers
 * (stubs/server/tad) behind the proxy setting: the bar's ad of one row of ads.tsv at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SdkContext sdk = SdkContext.getInstance();
    private HostRouter router;
    private TadServer tad;
    private Activity activity;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        router = new HostRouter();
        tad = new TadServer(TadServer.DATA);
        tad.addTo(router);
        router.start();
        router.useAsProxy();
        // the SDK keeps its state for the process: a first user, of this app and this server
        sdk.setMode(PolicyMode.None);
        sdk.setApprovalDate(null);
        sdk.setLastPopupDate(null);
        sdk.setPolicyFlag(null);
        sdk.setInitialized(false);
        sdk.setNeedsRefresh(false);
        SdkContext.getStateHolder().loaded = false;
        activity = open(new Intent(app, Activity.class));
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        router.stop();
        // the next one to start the SDK has it read its own app
        SdkContext.getStateHolder().loaded = false;
    }

    /** The bar of an activity, once it shows the ad of that row; the app's info is asked anew. */
    private AdView barWith(String adId) throws Exception {
        tad.ads.removeIf(row -> !row.get("adId").equals(adId));
        tad.ads.get(0).put("source", "kpop");
        sdk.fetchPolicy(app, SdkContext.getStateHolder(), SdkEvent.AuthenthicationRequested);
        sdk.getPolicy(app, true, false, true);
        AdView adView = new AdView(activity);
        activity.setContentView(adView);
        runUntil(() -> find(adView, BannerBarImageView.class) != null || find(adView, TextBannerLayout.class) != null);
        // its slide-in ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return adView;
    }

    private Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        Start.settle(200);
        return screen.get();
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) Start.settle(20);
        assertTrue(done.getAsBoolean());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (view.getClass() == type) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && text.equals(((TextView) view).getText().toString())) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    private Hashtable<String, String> record() {
        return SdkConfig.getInstance().loadStorage(app);
    }

    @Test
    public void theLogoOpensTheTermsAndTheAgreementIsSaved() throws Exception {
        AdView adView = barWith("A100");
        find(adView, LogoImageView.class).performClick();
        Activity terms = open(shadowOf(activity).getNextStartedActivity());
        runUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "동의합니다") != null);

        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "동의합니다").performClick();
        runUntil(terms::isFinishing);
        assertEquals("M", record().get(StorageKey.PrivacyPolicyFlag.toString()));
        assertEquals(TadServer.POLICY_VERSION, record().get(StorageKey.PrivacyPolicyVersion.toString()));
        assertEquals("Y", tad.consents.get("-"));
    }

    @Test
    public void theAppsTermsOfferFifteenDaysWithoutThemAndThatIsSaved() throws Exception {
        AdView adView = barWith("A100");
        adView.showPopup(PopupKind.PrivacyPolicy);
        Start.settle(100);
        Activity terms = open(shadowOf(activity).getNextStartedActivityForResult().intent);
        runUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), CheckBox.class, "15일동안 이 창 안보이기") != null);

        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), CheckBox.class, "15일동안 이 창 안보이기").performClick();
        runUntil(terms::isFinishing);
        long until = Long.parseLong(record().get(StorageKey.PrivacyPolicyLastPopupDateShowed.toString()));
        assertTrue(until > System.currentTimeMillis() + Duration.ofDays(14).toMillis());
        assertNull(tad.consents.get("-"));
    }

    @Test
    public void aPopupLandingOpensTheWebPopupWhosePageDrivesTheSensorsThroughTheBridge() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        AdView adView = barWith("A200");
        find(adView, TextBannerLayout.class).performClick();
        Activity popup = open(shadowOf(activity).getNextStartedActivity());
        WebView page = find(popup.getWindow().getDecorView(), LimitedWebView.class);
        assertEquals("http://" + TadServer.AD_HOST + "/page/popup.html", shadowOf(page).getLastLoadedUrl());

        // what the page's script calls on window.AdWebView
        Object bridge = shadowOf(page).getJavascriptInterface("AdWebView");
        bridge.getClass().getMethod("turnOnAccelerometer").invoke(bridge);
        Start.settle(100);
        assertEquals("javascript:notify_enable(11,1)", shadowOf(page).getLastLoadedUrl());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.8f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 30f, 9.8f}).build());
        Start.settle(100);
        assertEquals("javascript:shake()", shadowOf(page).getLastLoadedUrl());

        bridge.getClass().getMethod("closeMe").invoke(bridge);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void showFullPageOpensTheFullPageBannerOfTheServersAd() throws Exception {
        AdView adView = barWith("A100");
        adView.showFullPage();
        Start.settle(100);
        Activity full = open(shadowOf(activity).getNextStartedActivityForResult().intent);
        runUntil(() -> find(full.getWindow().getDecorView(), ImageBannerView.class) != null);
        assertTrue(tad.events.contains("X A100"));

        find(full.getWindow().getDecorView(), CloseButton.class).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(full.isFinishing());
        assertEquals("BannerShowed", shadowOf(full).getResultIntent().getAction());
    }

    @Test
    public void aVideoLandingPlaysTheAdsVideo() throws Exception {
        AdView adView = barWith("A400");
        find(adView, BannerBarImageView.class).performClick();
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroVideoActivity.class.getName(), landing.getComponent().getClassName());
        Activity video = open(landing);
        runUntil(() -> shadowOf(find(video.getWindow().getDecorView(), VideoView.class)).getVideoURIString() != null);
        assertEquals("http://" + TadServer.AD_HOST + "/video/intro.mp4", shadowOf(find(video.getWindow().getDecorView(), VideoView.class)).getVideoURIString());
    }

    @Test
    public void aPlayerLandingOpensTheVodPlayer() throws Exception {
        AdView adView = barWith("A600");
        find(adView, BannerBarImageView.class).performClick();
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), landing.getComponent().getClassName());
        Activity player = open(landing);
        assertEquals("http://" + TadServer.AD_HOST + "/video/vod.mp4", shadowOf(find(player.getWindow().getDecorView(), VideoView.class)).getVideoURIString());
    }

    @Test
    public void liveUpdateSavesANewerModuleAndTheBarKeepsItsBuiltInEngine() throws Exception {
        tad.apps.get(0).put("module", "2.53.0.0");
        barWith("A100");
        Start.settle(500);
        assertNull(SdkConfig.getInstance().getApkInfo(app));

        tad.apps.get(0).put("module", "2.55.0.0");
        barWith("A100");
        runUntil(() -> SdkConfig.getInstance().getApkInfo(app) != null);
        File module = new File(SdkConfig.getInstance().getApkInfo(app).get(SdkKey.SdkApkPath.toString()));
        assertEquals("T_AD_2.55.0.0.jar", module.getName());
        assertTrue(module.isFile());
        // the bar is loaded again from the table, the module's first (its classes go to the cache);
        // the module holds no renderer, so the bar's own engine asks for its ad once more
        runUntil(() -> adRequests() == 3);
        assertTrue(new File(app.getCacheDir(), "2.55.0.0").isDirectory());
    }

    private long adRequests() {
        return router.requests.stream().filter(r -> r.contains("/bin/InappRequest/?app=")).count();
    }
}
