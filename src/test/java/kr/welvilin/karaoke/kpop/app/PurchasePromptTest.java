package kr.welvilin.karaoke.kpop.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import appserver.AppServer;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import kr.welvilin.karaoke.Start;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.home;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The server's purchase prompts (99980 buy goods with holic, 99981 go to the tickets). */
@RunWith(RobolectricTestRunner.class)
public class PurchasePromptTest {
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Start.settle(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    AppServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void yesBuysTheMembersGoodsWithHolicOrOpensTheTicketList() throws Exception {
        server = new AppServer();
        Start.useServer(server.start());
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("mid", "u1001").commit();
        home main = Robolectric.buildActivity(home.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        BaseFragment fragment = main.getCurrentFragment();
        waitFor(() -> fragment.dataManager.getCurrentItem() != null);

        fragment.handleServerCode(1, "KP_3100", "99980", "Buy a 7 day pass for 100 holic?");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> fragment.listDataManager.getCurrentItem() != null);
        assertEquals("00000", fragment.listDataManager.getCurrentItem().getValue("result_code"));
        assertEquals("HOLIC_100", server.find("purchases", "mid", "u1001").get(0).get("goodscode"));
        assertEquals("150", server.find("holic", "mid", "u1001").get(0).get("holic"));

        fragment.handleServerCode(1, "KP_3100", "99981", "Go to the tickets?");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("kr.welvilin.karaoke.kpop.ticketlist", next.getComponent().getClassName());
        assertEquals("MENU_TICKET", ((KPItem) next.getParcelableExtra("KPOP_LISTITEM")).getValue("m2"));
    }
}
