package kr.welvilin.karaoke.kpop.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import appserver.AppServer;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import kr.welvilin.karaoke.Start;
import kr.welvilin.karaoke.kpop.R;
import kr.welvilin.karaoke.kpop.home;
import kr.welvilin.karaoke.kpop.ticketlist;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import promo.PromoServer;
import router.HostRouter;

/**
 * The reward widget of a screen, against the stand-in app server and the reward SDK's stand-in
 * servers (reached through the host router).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardWidgetTest {
    final Application app = RuntimeEnvironment.getApplication();
    AppServer server;
    HostRouter router;
    PromoServer promo;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        Start.useServer(server.start());
        router = new HostRouter();
        promo = new PromoServer(PromoServer.DATA);
        promo.addTo(router);
        router.start();
        router.useAsProxy();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        router.stop();
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Start.settle(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The member's ticket list, opened from home's ticket menu, with its items loaded. */
    ActivityController<ticketlist> openTickets() throws Exception {
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("mid", "u1001").commit();
        home main = Robolectric.buildActivity(home.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        main.getCurrentFragment().handleMenuItem(R.id.menu_ticket);
        ActivityController<ticketlist> screen = Robolectric.buildActivity(ticketlist.class, shadowOf(main).getNextStartedActivity()).setup();
        ListView list = (ListView) screen.get().findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6 && list.getChildCount() > 3);
        return screen;
    }

    ImageView icon(ticketlist screen) {
        return (ImageView) ((LinearLayout) screen.findViewById(R.id.adpopcorn)).getChildAt(0);
    }

    /** The showing message popup of that title, the last one shown. */
    static AlertDialog shown(String title) {
        AlertDialog found = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    @Test
    public void theOfferIconIsShownAndItsRewardReachesTheScreen() throws Exception {
        ActivityController<ticketlist> controller = openTickets();
        ticketlist screen = controller.get();

        // the app's messages, one popup at a time, each marked read when closed
        waitFor(() -> shown("Welcome") != null);
        shown("Welcome").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shown("New reward") != null && router.requests.stream().anyMatch(r -> r.contains("/ReadMessageEncode")));

        // the free songs item shows the popicon with the first offer's icon
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        list.getChildAt(3).findViewById(R.id.btn_row).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adpopcorn).getVisibility());
        waitFor(() -> icon(screen).getVisibility() == View.VISIBLE && icon(screen).getDrawable() instanceof BitmapDrawable);
        assertEquals(0xFFFF8800, ((BitmapDrawable) icon(screen).getDrawable()).getBitmap().getPixel(1, 1));

        // a click opens the offer's page; the page (a browser) takes the offer
        icon(screen).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        waitFor(() -> icon(screen).getVisibility() == View.VISIBLE);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().contains("campaign=C100") && page.getDataString().endsWith("&android=true"));
        try (InputStream in = new URL(page.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes()).contains("3 free songs"));
        }

        // back on the screen, the reward is asked for and reaches it
        controller.pause().resume();
        waitFor(() -> ShadowToast.showedToast("1 reward(s)"));
    }

    /** The device takes an offer, as its page would. */
    void take(String campaign) throws Exception {
        String device = com.renbetix.widget.util.DeviceInfo.getEncryptedDeviceId(app);
        new URL("http://api.promo.example/AdPOPcorn/2/Web/Landing.aspx?campaign=" + campaign + "&puid="
                + java.net.URLEncoder.encode(device, "UTF-8")).openStream().close();
    }

    @Test
    public void aPopcodeOfferGivesItsCodeForThirtyMinutesAndATracerOfferIsTraced() throws Exception {
        take("C100");
        ticketlist screen = openTickets().get();
        waitFor(() -> !promo.popcodes.isEmpty() && ShadowToast.showedToast("PopCode: " + promo.popcodes.values().iterator().next()));

        // past the 30 minutes from the first popcode, the offer only says it has ended
        new com.a.a.a.popcode.PopcodeDbHelper(app).getWritableDatabase().execSQL("UPDATE popcode_info SET execTime = ?",
                new Object[] {String.valueOf(System.currentTimeMillis() - 31 * 60 * 1000L)});
        openTickets();
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.popcode_expired)));

        take("C200");
        openTickets();
        waitFor(() -> !promo.traces.isEmpty());
    }
}
