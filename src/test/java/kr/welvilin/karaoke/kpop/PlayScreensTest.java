package kr.welvilin.karaoke.kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import appserver.AppServer;
import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;
import kr.welvilin.karaoke.EngineHost;
import kr.welvilin.karaoke.KaraokeConstants;
import kr.welvilin.karaoke.ScreenSurface;
import kr.welvilin.karaoke.Start;
import kr.welvilin.karaoke.kpop.app.BaseActivity;
import kr.welvilin.karaoke.kpop.app.BaseListFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The sing and listen screens against the stand-in app server and song server, on the engine's
 * host: the test songs' first two lyric lines come at 1.0 s, the test recordings last 2 s.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenSurface.class)
public class PlayScreensTest {
    EngineHost host;
    AppServer server;

    @Before
    public void setUp() throws Exception {
        host = new EngineHost(false);
        server = new AppServer();
        Start.useServer(server.start());
    }

    @After
    public void tearDown() {
        host.stop();
        server.stop();
    }

    /** The last started screen of class cls (the host starts what the app starts). */
    <T extends BaseActivity> T screen(Class<T> cls) {
        for (int i = host.activities.size() - 1; i >= 0; i--) {
            if (cls.isInstance(host.activities.get(i).get())) return cls.cast(host.activities.get(i).get());
        }
        return null;
    }

    SingFragment singer() {
        return screen(sing.class) == null ? null : (SingFragment) screen(sing.class).getCurrentFragment();
    }

    boolean singing() {
        return singer() != null && singer().playView.isPlaying();
    }

    sing sing(String... item) {
        return host.launch(sing.class, Screens.withItem(Screens.item(item)));
    }

    ListView rows(BaseActivity list, int n) throws Exception {
        BaseListFragment fragment = (BaseListFragment) list.getCurrentFragment();
        host.runUntil(() -> fragment.dataManager.getItems().size() >= n, 5000);
        return BrowseTest.rows(list, fragment, n);
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** The next dialog shown after previous that is not a progress popup. */
    AlertDialog dialogAfter(AlertDialog previous) throws Exception {
        host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 5000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits (5 s at most) for the screen's timer, which keeps real time; the clock goes on too when clock is set. */
    void awaitTimer(BooleanSupplier done, boolean clock) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            if (clock) host.run(40); else Screens.idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aSongRowIsSungWithItsLyricsAtTheirTimes() throws Exception {
        Screens.logIn("u1002", "joon@example.com");
        singlist list = host.launch(singlist.class, Screens.withItem(Screens.item("m1", "MENU_SING", "m2", "SING_HOT")));
        ListView rows = rows(list, 20);
        rows.performItemClick(rows.getChildAt(2), 2, 2);

        host.runUntil(this::singing, 8000);
        assertTrue(new File(KaraokeConstants.skymDir, "10003.skym").isFile());
        assertEquals("City of Rain - The Lanterns", Screens.text(screen(sing.class), R.id.txt_sing_title));
        host.run(400);
        assertTrue(ScreenSurface.texts().contains("테스트 노래"));
        assertFalse(ScreenSurface.texts().contains("안녕하세요"));
        host.run(1000);
        assertTrue(ScreenSurface.texts().containsAll(List.of("안녕하세요", "노래를 불러요")));
        assertTrue(Screens.text(screen(sing.class), R.id.txt_play_time).startsWith("00:01 / 00:10"));
    }

    @Test
    public void aSongSungToBeRecordedIsRecordedToTheEnd() throws Exception {
        Screens.logIn("u1002", "joon@example.com");
        sing("song_id", "10004", "type", "RECORD");
        host.runUntil(this::singing, 8000);
        host.runUntil(() -> !singing(), 12000);

        assertEquals("Your singing is recorded.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(KaraokeConstants.recordDir, "10004.mp3").length() > 0);
    }

    @Test
    public void aMemberWithFreeSongsChoosesATicketOrAFreeSongThatEndsWithTheTicketOffer() throws Exception {
        Screens.logIn("u1001", "mina@example.com");
        sing("song_id", "10001");
        AlertDialog choice = dialogAfter(null);
        assertEquals("Sing Morning Light with a ticket, or as one of your 3 free songs?", message(choice));
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
        assertNotNull(screen(ticketlist.class));

        sing("song_id", "10002");
        choice = dialogAfter(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Sing Paper Moon Road with a ticket, or as one of your 3 free songs?", message(choice));
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.runUntil(this::singing, 8000);
        assertEquals("2", server.find("users", "mid", "u1001").get(0).get("free"));
        assertEquals("F", singer().getListItem().getValue("type"));

        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        host.runUntil(() -> !singing(), 12000);
        AlertDialog end = dialogAfter(download);
        assertEquals(screen(sing.class).getString(R.string.msg_sing_free_end), message(end));
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog offer = dialogAfter(end);
        assertEquals(screen(sing.class).getString(R.string.msg_ticket_offer), message(offer));
        assertEquals(screen(sing.class).getString(R.string.btn_title_pass), offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void aMemberWithoutFreeSongsBuysTheGoodsWithHolicThenSings() throws Exception {
        Screens.logIn("u1001", "mina@example.com");
        server.find("users", "mid", "u1001").get(0).put("free", "0");
        sing("song_id", "10001");
        AlertDialog buy = dialogAfter(null);
        assertEquals("Buy a 7 day pass for 100 holic to sing Morning Light?", message(buy));
        buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        host.runUntil(this::singing, 8000);
        assertEquals("Y", server.find("users", "mid", "u1001").get(0).get("passtype"));
        assertEquals("150", server.find("holic", "mid", "u1001").get(0).get("holic"));
    }

    @Test
    public void aCallPausesTheSongWhichGoesOnAfterIt() throws Exception {
        Screens.logIn("u1002", "joon@example.com");
        sing("song_id", "10001");
        host.runUntil(this::singing, 8000);
        host.run(1500);
        ActivityController<? extends Activity> controller = host.activities.get(host.activities.size() - 1);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        int at = singer().playView.getPosition();

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        controller.pause();
        assertTrue(singer().inCall);
        assertFalse(singing());
        host.run(1000);
        assertEquals(at, singer().playView.getPosition());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        controller.resume();

        assertTrue(singing());
        host.run(400);
        assertTrue(singer().playView.getPosition() - at < 1000);
    }

    @Test
    public void aClosedScreenNoLongerHearsCalls() throws Exception {
        Screens.logIn("u1002", "joon@example.com");
        sing("song_id", "10001");
        host.runUntil(() -> singer() != null, 8000);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        assertTrue(callListeners(phone).contains("PlayPhoneStateListener"));
        host.activities.get(host.activities.size() - 1).pause().stop().destroy();
        assertFalse(callListeners(phone).contains("PlayPhoneStateListener"));
    }

    /** The names of the listeners that hear the call state. */
    static String callListeners(TelephonyManager phone) throws Exception {
        java.lang.reflect.Method listeners = org.robolectric.shadows.ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
        listeners.setAccessible(true);
        StringBuilder names = new StringBuilder();
        for (Object listener : (Iterable<?>) listeners.invoke(shadowOf(phone), android.telephony.PhoneStateListener.LISTEN_CALL_STATE)) {
            names.append(listener.getClass().getSimpleName()).append(' ');
        }
        return names.toString();
    }

    ListenFragment listener() {
        return (ListenFragment) screen(listen.class).getCurrentFragment();
    }

    boolean listening() {
        return screen(listen.class) != null && listener().player != null && listener().player.isPlaying();
    }

    @Test
    public void aRecordingRowIsHeardWithTheSingersPhotosThenTheNextOne() throws Exception {
        listenlist list = host.launch(listenlist.class, Screens.withItem(Screens.item("m1", "MENU_LISTEN", "m2", "LISTEN_TIMELINE")));
        ListView rows = rows(list, 20);
        rows.performItemClick(rows.getChildAt(0), 0, 0);

        host.runUntil(this::listening, 5000);
        listen screen = screen(listen.class);
        assertEquals("Seoul Rain - Sora", Screens.text(screen, R.id.txt_listen_title));
        assertEquals("Joon", Screens.text(screen, R.id.txt_listen_name));
        assertTrue(host.router.requests.contains("GET http://songs.example/record/50023.mp3"));
        assertEquals("209", server.find("records", "record_id", "50023").get(0).get("hit"));
        assertEquals(2, listener().slideFlipper.getChildCount());
        awaitTimer(() -> listener().slideFlipper.getDisplayedChild() == 1, false);
        assertEquals(1, listener().slideFlipper.getDisplayedChild());

        awaitTimer(() -> !Screens.text(screen, R.id.txt_play_time).isEmpty(), false);
        assertTrue(Screens.text(screen, R.id.txt_play_time).endsWith(" / 00:05"));

        awaitTimer(() -> "50022".equals(listener().getListItem().getValue("record_id")) && listening(), true);
        assertEquals("Neon River - Echo Street", Screens.text(screen, R.id.txt_listen_title));
        assertEquals(3, listener().slideFlipper.getChildCount());

        listener().onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("[K-pop Karaoke]Mina sings [Neon River - Echo Street]"));

        screen.findViewById(R.id.btn_listen_shuffle).performClick();
        awaitTimer(() -> !listening(), true);
        awaitTimer(() -> host.router.requests.stream().filter(r -> r.contains("/record/")).count() == 3 && listening(), true);
        assertTrue(listening());
    }

    @Test
    public void nextOnASingerWithoutRecordingsPlaysNothing() throws Exception {
        listen screen = host.launch(listen.class, Screens.withItem(Screens.item("type", "UID", "uid", "u1003", "m1", "MENU_LISTEN", "m2", "LISTEN_TIMELINE")));
        host.run(1000);
        screen.findViewById(R.id.btn_listen_next).performClick();
        host.run(1000);
        assertTrue(listener().playlist.isEmpty());
        assertFalse(listening());
    }

    @Test
    public void nowPlayingOnAListenMenuOpensItsRecordingsInTheListenPlayer() throws Exception {
        listenlist list = host.launch(listenlist.class, Screens.withItem(Screens.item("m1", "MENU_LISTEN", "m2", "LISTEN_TOP100")));
        rows(list, 20);
        list.getCurrentFragment().onOptionsItemSelected(new RoboMenuItem(R.id.menu_playing));

        host.runUntil(() -> screen(singlisten.class) != null && screen(singlisten.class).getCurrentFragment() instanceof ListenFragment
                && ((ListenFragment) screen(singlisten.class).getCurrentFragment()).player.isPlaying(), 5000);
        assertEquals("Morning Light - Blue Harbor", Screens.text(screen(singlisten.class), R.id.txt_listen_title));
    }
}
