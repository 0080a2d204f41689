package kr.welvilin.karaoke.kpop;

import static kr.welvilin.karaoke.kpop.Screens.await;
import static kr.welvilin.karaoke.kpop.Screens.click;
import static kr.welvilin.karaoke.kpop.Screens.idle;
import static kr.welvilin.karaoke.kpop.Screens.item;
import static kr.welvilin.karaoke.kpop.Screens.logIn;
import static kr.welvilin.karaoke.kpop.Screens.open;
import static kr.welvilin.karaoke.kpop.Screens.openNext;
import static kr.welvilin.karaoke.kpop.Screens.text;
import static kr.welvilin.karaoke.kpop.Screens.withItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import appserver.AppServer;
import kr.welvilin.karaoke.Start;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The server's popup, the web page and the server's other result codes. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    static final String MARKET = "market://details?id=kr.welvilin.karaoke.kpop";
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        Start.useServer(server.start());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aMembersHomeShowsTheServersPopupWhoseLinkOpensTheWebPage() throws Exception {
        logIn("u1003", "hana@example.com");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent start = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        home activity = Robolectric.buildActivity(home.class, start).setup().get();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        popup screen = openNext(activity, popup.class);
        assertEquals("Weekly event", text(screen, R.id.txt_popup_title));
        assertEquals("Sing this week's song and win 100 holic.", text(screen, R.id.txt_popup_contents));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_popup_link).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_popup_update).getVisibility());

        click(screen, R.id.btn_popup_link);
        assertTrue(screen.isFinishing());
        webview page = openNext(screen, webview.class);
        assertEquals(server.url() + "event", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aPopupWithoutContentsShowsTheServersMessage() throws Exception {
        popup screen = open(popup.class, new Intent().putExtra("KPOP_INFOITEM", item("popup_title", "Notice", "popup_contents", "", "result_message", "The service stops at 2 am.")));
        assertEquals("The service stops at 2 am.", text(screen, R.id.txt_popup_contents));
    }

    @Test
    public void theWebPageLoadsShowsItsProgressKeepsOtherSchemesOutAndGoesBackInItsHistory() throws Exception {
        String url = server.url() + "point";
        webview activity = open(webview.class, new Intent().putExtra("method", "GET").putExtra("url", url));
        WebView view = activity.findViewById(R.id.webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        ProgressBar bar = activity.findViewById(R.id.webview_progress);
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 45);
        assertEquals(45000, bar.getProgress());
        client.onPageFinished(view, url);
        assertEquals(View.GONE, bar.getVisibility());

        assertFalse(client.shouldOverrideUrlLoading(view, server.url() + "next"));
        assertTrue(client.shouldOverrideUrlLoading(view, MARKET));
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(view).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(view).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anImageOpensInAPageOfItsOwn() throws Exception {
        String url = server.url() + "img/ticket.png";
        webview activity = open(webview.class, new Intent().putExtra("method", "IMAGE").putExtra("url", url));
        String html = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadData().data;
        assertTrue(html, html.contains("<img width=\"100%\" src=\"" + url + "\" />"));
    }

    /** A song info screen whose query the server answers with code. */
    songinfo answering(String code) throws Exception {
        server.ops.put("KP_1060", call -> call.fail(code, "Message " + code));
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        songinfo activity = open(songinfo.class, withItem(item("song_id", "10001", "type", "INFO")));
        await(() -> ShadowToast.getTextOfLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    static AlertDialog alert(String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(alert).getMessage().toString());
        return alert;
    }

    static void press(AlertDialog alert) {
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theServersMessageCodesAlertAndTheUpdateCodesOpenTheMarket() throws Exception {
        songinfo activity = answering("99995");
        press(alert("Message 99995"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        for (String code : new String[] {"99996", "99997"}) {
            activity = answering(code);
            AlertDialog alert = alert("Message " + code);
            press(alert);
            assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());
            assertTrue(activity.isFinishing());
        }
        assertEquals(activity.getString(R.string.btn_title_update), ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        activity = answering("99998");
        assertEquals("Message 99998", ShadowToast.getTextOfLatestToast());
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
