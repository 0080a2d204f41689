package kr.welvilin.karaoke.kpop;

import static kr.welvilin.karaoke.kpop.Screens.await;
import static kr.welvilin.karaoke.kpop.Screens.click;
import static kr.welvilin.karaoke.kpop.Screens.idle;
import static kr.welvilin.karaoke.kpop.Screens.open;
import static kr.welvilin.karaoke.kpop.Screens.openNext;
import static kr.welvilin.karaoke.kpop.Screens.prefs;
import static kr.welvilin.karaoke.kpop.Screens.text;
import static kr.welvilin.karaoke.kpop.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import appserver.AppServer;
import java.util.Map;
import kr.welvilin.karaoke.Start;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings, join and profile screens against the stand-in app server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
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

    setting openSettings() throws Exception {
        setting activity = open(setting.class, null);
        await(() -> activity.getCurrentFragment().dataManager.getCurrentItem() != null);
        return activity;
    }

    static String popupMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aWrongPasswordIsRefusedTheRightOneLogsInAndLogoutForgetsTheMember() throws Exception {
        setting activity = openSettings();
        type(activity, R.id.edt_login_email, "mina@example.com");
        type(activity, R.id.edt_login_password, "mina0000");
        click(activity, R.id.btn_login);
        await(() -> "The password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The password is wrong", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("mid", ""));

        type(activity, R.id.edt_login_password, "mina1234");
        click(activity, R.id.btn_login);
        await(() -> !prefs().getString("mid", "").isEmpty());
        assertEquals("u1001", prefs().getString("mid", ""));
        assertEquals("Mina", prefs().getString("nickname", ""));
        // the screen that opened the settings queries again
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_setting_login).getVisibility());
        assertEquals("Logged in as Mina (mina@example.com)", text(activity, R.id.txt_setting_member));

        click(activity, R.id.btn_logout);
        assertEquals("", prefs().getString("mid", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_setting_logout).getVisibility());
    }

    @Test
    public void thePreferencesAreKept() throws Exception {
        setting activity = openSettings();
        click(activity, R.id.chk_login_check);
        click(activity, R.id.chk_network_usemobile);
        assertFalse(prefs().getBoolean("login_check", true));
        assertFalse(prefs().getBoolean("network_usemobile", true));
    }

    @Test
    public void theFindFormChecksItsFieldsAndTellsTheId() throws Exception {
        setting activity = openSettings();
        click(activity, R.id.btn_login_find);
        View form = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        form.findViewById(R.id.btn_login_findid).performClick();
        assertEquals(activity.getString(R.string.setting_summary_find_id_nick), popupMessage());
        activity.removeDialog(17); // Robolectric prepares a managed dialog only when it creates it

        ((TextView) form.findViewById(R.id.edt_login_nickname)).setText("Mina");
        ((TextView) form.findViewById(R.id.edt_login_birthday)).setText("3.5.1995");
        form.findViewById(R.id.btn_login_findid).performClick();
        await(() -> popupMessage().startsWith("Your id"));
        assertEquals("Your id is mina@example.com", popupMessage());

        click(activity, R.id.btn_login_find); // the form again: the id found is filled in
        form = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        assertEquals("mina@example.com", ((TextView) form.findViewById(R.id.edt_login_email)).getText().toString());
    }

    @Test
    public void aNewMemberAgreesToTheTermsJoinsAndIsOfferedATicket() throws Exception {
        setting settings = openSettings();
        click(settings, R.id.btn_login_join);
        eula terms = openNext(settings, eula.class);
        click(terms, R.id.btn_eula_agree);
        assertTrue(terms.isFinishing());
        login activity = openNext(terms, login.class);
        await(() -> activity.getCurrentFragment().dataManager.getCurrentItem() != null);

        type(activity, R.id.edt_login_email, "nara@example.com");
        type(activity, R.id.edt_login_password, "nara4321");
        type(activity, R.id.edt_login_nickname, "Nara");
        click(activity, R.id.btn_login_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, 7, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("7.8.2000", text(activity, R.id.edt_login_birthday));
        click(activity, R.id.rdo_login_female);
        click(activity, R.id.btn_login_save);
        await(() -> !prefs().getString("mid", "").isEmpty());

        Map<String, String> member = server.find("users", "email", "nara@example.com").get(0);
        assertEquals(member.get("mid"), prefs().getString("mid", ""));
        assertEquals("F", member.get("sex"));
        assertEquals("7.8.2000", member.get("birthday"));
        assertEquals(2, shadowOf(activity).getResultCode());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.profile_buy_ticket), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("kr.welvilin.karaoke.kpop.ticketlist", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
