package kr.welvilin.karaoke.kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import appserver.AppServer;
import java.time.Duration;
import kr.welvilin.karaoke.Start;
import kr.welvilin.karaoke.kpop.data.KPItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The app's start: home against the stand-in app server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final int[] TILES = {R.id.MENU_LISTEN, R.id.MENU_BUTTON_01, R.id.MENU_BUTTON_02, R.id.MENU_SING, R.id.MENU_MYHOLIC, R.id.MENU_BUTTON_03};
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        Start.useServer(server.start());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    home launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(home.class, intent).setup().get();
    }

    boolean tilesLoaded(home activity) {
        for (int id : TILES) {
            if (!(((ImageView) activity.findViewById(id)).getDrawable() instanceof BitmapDrawable)) return false;
        }
        return true;
    }

    @Test
    public void homeShowsTheServerMenuInItsTilesAndATileOpensItsScreen() throws Exception {
        home activity = launch();
        for (int i = 0; i < 1500 && !tilesLoaded(activity); i++) Start.settle(20);
        assertTrue(tilesLoaded(activity));
        assertEquals(6, activity.getCurrentFragment().dataManager.getItems().size());

        // a guest is sent to the settings (login) first
        assertEquals("kr.welvilin.karaoke.kpop.setting", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.MENU_BUTTON_01).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("kr.welvilin.karaoke.kpop.singlist", next.getComponent().getClassName());
        assertEquals("SING_HOT", ((KPItem) next.getParcelableExtra("KPOP_LISTITEM")).getValue("m2"));

        activity.findViewById(R.id.MENU_LISTEN).performClick();
        assertEquals("kr.welvilin.karaoke.kpop.listentab", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestWhoLogsInInTheSettingsIsTheMemberHomeAsksForAgain() throws Exception {
        home activity = launch();
        Screens.await(() -> activity.getCurrentFragment().dataManager.getCurrentItem() != null);
        Intent toSettings = shadowOf(activity).getNextStartedActivity();
        setting settings = Screens.open(setting.class, toSettings);
        Screens.await(() -> settings.getCurrentFragment().dataManager.getCurrentItem() != null);
        Screens.type(settings, R.id.edt_login_email, "mina@example.com");
        Screens.type(settings, R.id.edt_login_password, "mina1234");
        Screens.click(settings, R.id.btn_login);
        Screens.await(() -> !Screens.prefs().getString("mid", "").isEmpty());

        shadowOf(activity).receiveResult(toSettings, shadowOf(settings).getResultCode(), null);
        Screens.await(() -> "u1001".equals(activity.getCurrentFragment().dataManager.getCurrentItem().getValue("mid")));
        assertEquals("u1001", activity.getCurrentFragment().dataManager.getCurrentItem().getValue("mid"));
        assertEquals("mina@example.com", Screens.prefs().getString("email", ""));
    }

    @Test
    public void withoutStorageHomeShowsError9() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        home activity = launch();
        boolean shown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown |= dialog.isShowing() && activity.getString(R.string.errmsg_nosdcard).equals(shadowOf((android.app.AlertDialog) dialog).getMessage().toString());
        }
        assertTrue(shown);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        home activity = launch();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
