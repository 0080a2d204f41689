package kr.welvilin.karaoke.kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import com.android.vending.billing.PayingStore;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import kr.welvilin.karaoke.Start;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The ticket screens against the stand-in app server and the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class TicketScreensTest {
    AppServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        Start.useServer(server.start());
    }

    @After
    public void tearDown() {
        server.stop();
        PayingStore.buyerPays(false);
    }

    /** Runs the main looper, frames included, until done. */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Start.settle(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The member's ticket list, opened from the ticket menu of home, with its items loaded. */
    ticketlist open(String mid) throws Exception {
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("mid", mid).commit();
        home main = Robolectric.buildActivity(home.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        main.getCurrentFragment().handleMenuItem(R.id.menu_ticket);
        ticketlist screen = Robolectric.buildActivity(ticketlist.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 6 && list.getChildCount() > 2);
        return screen;
    }

    /** Clicks the buy button of row i, and waits for the server's reply in an alert. */
    String buy(ticketlist screen, int row) throws Exception {
        ShadowAlertDialog.reset();
        ((ListView) screen.findViewById(android.R.id.list)).getChildAt(row).findViewById(R.id.btn_row).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    String text(ticketlist screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theMenuOpensTheListWithItsItemsTicketPanelPointPageAndOfferWalls() throws Exception {
        ticketlist screen = open("u1002");
        assertEquals("MENU_TICKET", screen.m2);
        assertEquals("My holic points: 40", text(screen, R.id.txt_ticket_point));

        View panel = screen.findViewById(R.id.include_ticket_info);
        assertEquals(View.GONE, panel.getVisibility());
        screen.findViewById(R.id.txt_ticket_detail).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ticket_info).getVisibility());
        assertEquals("30 day pass", text(screen, R.id.txt_ticket_info));
        assertEquals("2013.05.31", text(screen, R.id.txt_ticket_valid_date));

        screen.findViewById(R.id.txt_ticket_point).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("kr.welvilin.karaoke.kpop.webview", page.getComponent().getClassName());
        assertEquals("POST", page.getStringExtra("method"));
        assertEquals(server.url() + "point?mid=u1002", page.getStringExtra("url"));

        ((ListView) screen.findViewById(android.R.id.list)).getChildAt(2).findViewById(R.id.btn_row).performClick();
        waitFor(() -> !server.tables.get("clicks").isEmpty());
        assertEquals("TABJOY", server.tables.get("clicks").get(0).get("type"));
        assertNotNull(com.tapjoy.d.a());
    }

    @Test
    public void aMarketPurchaseEndsUnpaidAndIsRecordedSoAndAPassHolderCantBuyAgain() throws Exception {
        ticketlist screen = open("u1001");
        assertEquals("The purchase was cancelled: nothing was paid.", buy(screen, 0));
        List<Map<String, String>> orders = server.find("purchases", "mid", "u1001");
        assertEquals(1, orders.size());
        assertEquals("TICKET_30", orders.get(0).get("goodscode"));
        assertEquals("D", orders.get(0).get("result"));

        screen = open("u1002");
        ((ListView) screen.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.btn_row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.errmsg_buy_duplicate), shadowOf(dialog).getMessage().toString());
        Start.settle(200);
        assertEquals(1, server.find("purchases", "mid", "u1002").size());
    }

    @Test
    public void aPaidMarketPurchaseIsRecordedYesAndTheTicketRefreshes() throws Exception {
        PayingStore.buyerPays(true);
        ticketlist screen = open("u1001");
        assertTrue(buy(screen, 0).startsWith("30 day pass is yours until "));
        Map<String, String> order = server.find("purchases", "mid", "u1001").get(0);
        assertEquals("Y", order.get("result"));
        assertEquals(2, shadowOf(screen).getResultCode());
        waitFor(() -> order.get("valid_date").equals(text(screen, R.id.txt_ticket_valid_date)));
        // the store's answer (I) and the order's state (U) are one order
        waitFor(() -> "IU".equals(order.get("action")));
        assertEquals(1, server.find("purchases", "mid", "u1001").size());
    }

    @Test
    public void aHolicPurchaseIsPaidWithPointsOnTheServerAndItsReplyShown() throws Exception {
        ticketlist screen = open("u1001");
        assertTrue(buy(screen, 1).startsWith("7 day pass is yours until "));
        assertEquals("150", server.find("holic", "mid", "u1001").get(0).get("holic"));
        assertEquals("Y", server.find("purchases", "mid", "u1001").get(0).get("result"));

        server.find("holic", "mid", "u1001").get(0).put("holic", "20");
        assertEquals("Not enough holic: 7 day pass costs 100, you have 20.", buy(screen, 1));
    }

    @Test
    public void ticketinfoShowsTheTermInfoOrThatThereIsNone() throws Exception {
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("mid", "u1002").commit();
        ticketinfo screen = Robolectric.buildActivity(ticketinfo.class, new Intent(app, ticketinfo.class)).setup().get();
        View panel = screen.findViewById(R.id.ticket_info);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("30 day pass", ((TextView) screen.findViewById(R.id.txt_ticket_info)).getText().toString());
        assertEquals("2013.05.01", ((TextView) screen.findViewById(R.id.txt_ticket_pay_date)).getText().toString());
        assertEquals("2013.05.31", ((TextView) screen.findViewById(R.id.txt_ticket_valid_date)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ticket_no_info).getVisibility());
        screen.findViewById(R.id.btn_ticket_repay).performClick();
        assertEquals(screen.getString(R.string.errmsg_buy_duplicate), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("mid", "u1001").commit();
        ticketinfo other = Robolectric.buildActivity(ticketinfo.class, new Intent(app, ticketinfo.class)).setup().get();
        waitFor(() -> other.findViewById(R.id.ticket_no_info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, other.findViewById(R.id.ticket_info).getVisibility());
    }
}
