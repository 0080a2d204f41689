package com.weldano.tad.sdk.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.weldano.tad.sdk.AdSession;
import com.weldano.tad.sdk.PolicyMode;
import com.weldano.tad.sdk.SdkConfig;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.config.StorageKey;
import com.weldano.tad.sdk.policy.AdInfo;
import com.weldano.tad.sdk.view.CloseListener;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The consent state machine of SdkContext as the terms handlers drive it: agreeing, disagreeing
 * with the 15-day opt-out, and withdrawing.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsConsentTest {
    private final SdkContext sdk = SdkContext.getInstance();
    private final AdSession session = SdkContext.getStateHolder();
    private Application app;
    private Activity activity;
    private int closes;
    private final CloseListener closeListener = new CloseListener() {
        @Override
        public void onClose() {
            closes++;
        }
    };
    private HttpServer server;
    private String savedServerUrl;
    private final List<String> queries = new ArrayList<String>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bundle metaData = new Bundle();
        metaData.putString("TAD_APP_ID", "app-1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        savedServerUrl = SdkConfig.serverUrl;

        // a user with nothing stored: the state an empty record gives
        sdk.setMode(PolicyMode.None);
        sdk.setApprovalDate(null);
        sdk.setLastPopupDate(null);
        sdk.setPolicyFlag(null);
        sdk.getPrivacyInfo().setPolicyVersion("0");
        sdk.getPrivacyInfo().setPolicyUrl(null);
        sdk.setInitialized(false);
        sdk.setNeedsRefresh(false);
    }

    @After
    public void tearDown() {
        SdkConfig.serverUrl = savedServerUrl;
        if (server != null) {
            server.stop(0);
        }
    }

    private Hashtable<String, String> record() {
        return com.weldano.tad.sdk.config.SdkConfig.getInstance().loadStorage(app);
    }

    private TermsDialogHandler showTerms() {
        sdk.fetchPolicy(activity, session, SdkEvent.DialogAPICalled);
        assertTrue(session.result);
        TermsDialogHandler handler = new TermsDialogHandler(closeListener);
        assertTrue(handler.show(activity));
        return handler;
    }

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static Button button(Dialog dialog, String text) {
        for (Button button : find(dialog.getWindow().getDecorView(), Button.class, new ArrayList<Button>())) {
            if (!(button instanceof CheckBox) && text.equals(button.getText().toString())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static List<CheckBox> boxes(Dialog dialog) {
        return find(dialog.getWindow().getDecorView(), CheckBox.class, new ArrayList<CheckBox>());
    }

    @Test
    public void agreeingStoresTheAgreementWithTheServersPolicyVersion() {
        TermsDialogHandler handler = showTerms();
        assertEquals(PolicyMode.TheOpening, sdk.getMode2());
        button(ShadowDialog.getLatestDialog(), "동의합니다").performClick();

        assertEquals(PolicyMode.AgreeingOnTerms, sdk.getMode2());
        assertNotNull(sdk.getApprovalDate());
        assertEquals(1, closes);
        handler.finish(app, new AdInfo("1.2", "src"));
        Hashtable<String, String> record = record();
        assertEquals("M", record.get(StorageKey.PrivacyPolicyFlag.toString()));
        assertEquals("1.2", record.get(StorageKey.PrivacyPolicyVersion.toString()));
        assertEquals(sdk.getApprovalDate(), record.get(StorageKey.PrivacyPolicyApprovalDate.toString()));

        // without the marketing item the agreement is for T ad only
        handler.dismiss();
        sdk.setNeedsRefresh(false);
        assertTrue(handler.show(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        boxes(dialog).get(3).setChecked(false);
        button(dialog, "동의합니다").performClick();
        assertEquals(PolicyMode.AgreeingOnlyTad, sdk.getMode2());
        handler.finish(app, new AdInfo("1.2", "src"));
        assertEquals("T", record().get(StorageKey.PrivacyPolicyFlag.toString()));

        // a required item left out: no agreement, and a notice names it
        handler.dismiss();
        sdk.setNeedsRefresh(false);
        sdk.setMode(PolicyMode.TheOpening);
        assertTrue(handler.show(activity));
        dialog = ShadowDialog.getLatestDialog();
        boxes(dialog).get(1).setChecked(false);
        button(dialog, "동의합니다").performClick();
        assertEquals(PolicyMode.TheOpening, sdk.getMode2());
        boolean named = false;
        for (TextView text : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
            named |= text.getText().toString().startsWith("개인정보 수집 / 이용 항목 동의가 필요합니다.");
        }
        assertTrue(named);
    }

    @Test
    public void disagreeingFor15DaysKeepsTheTermsAwayUntilThen() {
        TermsDialogHandler handler = showTerms();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // checking the box disagrees at once
        boxes(dialog).get(4).setChecked(true);

        assertEquals(PolicyMode.NoneAfter15User, sdk.getMode2());
        assertEquals(1, closes);
        long until = Long.parseLong(sdk.getLastPopupDate());
        long now = System.currentTimeMillis();
        assertTrue(until > now + 14L * 24 * 3600 * 1000 && until <= now + 15L * 24 * 3600 * 1000);
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(until);
        assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY) + midnight.get(Calendar.MINUTE) + midnight.get(Calendar.SECOND));

        // no answer from the server: the opt-out is stored locally
        handler.finish(app, null);
        assertEquals(String.valueOf(until), record().get(StorageKey.PrivacyPolicyLastPopupDateShowed.toString()));

        sdk.setInitialized(false);
        sdk.fetchPolicy(activity, session, SdkEvent.DialogAPICalled);
        assertFalse(session.result);
        assertEquals(PolicyMode.NoneAfter15User, sdk.getMode2());

        // a date that has passed brings the terms back
        sdk.setLastPopupDate(String.valueOf(now - 1000));
        sdk.setInitialized(false);
        sdk.fetchPolicy(activity, session, SdkEvent.DialogAPICalled);
        assertTrue(session.result);
        assertEquals(PolicyMode.TheOpening, sdk.getMode2());
    }

    @Test
    public void aUserWhoAgreedIsAskedAboutAndWithdraws() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            byte[] body = "{\"state\":\"WithdrawerThroughCSCenter\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        SdkConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        Hashtable<String, String> agreed = new Hashtable<String, String>();
        agreed.put(StorageKey.PrivacyPolicyVersion.toString(), "1.2");
        agreed.put(StorageKey.PrivacyPolicyApprovalDate.toString(), "1000");
        agreed.put(StorageKey.PrivacyPolicyLastPopupDateShowed.toString(), "");
        agreed.put(StorageKey.PrivacyPolicyTermsDetailUrl.toString(), "");
        agreed.put(StorageKey.PrivacyPolicyFlag.toString(), "M");
        com.weldano.tad.sdk.config.SdkConfig.getInstance().saveStorage(app, agreed);
        sdk.setApprovalDate("1000");
        sdk.setPolicyFlag("M");
        sdk.getPrivacyInfo().setPolicyVersion("1.2");

        sdk.fetchPolicy(activity, session, SdkEvent.DialogAPICalled);
        assertEquals(PolicyMode.InquryToWitdrawTerms, sdk.getMode2());

        // the decision server says the user withdrew through the customer center
        assertTrue(new TermsDialogHandler(closeListener).doDecision(activity, null));
        assertEquals(1, queries.size());
        assertTrue(queries.get(0), queries.get(0).startsWith("/privateinfo.do?app=app-1&"));
        assertTrue(queries.get(0), queries.get(0).contains("&mode=InquryToWitdrawTerms&approval=1000"));
        assertEquals(PolicyMode.NoneUnlimitDateUser, sdk.getMode2());

        // the policy server's N for an inquiry withdraws the stored agreement
        sdk.setMode(PolicyMode.InquryToWitdrawTerms);
        new NoDialogTermsHandler().finish(app, new AdInfo("N", "src"));
        assertEquals(PolicyMode.None, sdk.getMode2());
        Hashtable<String, String> record = record();
        assertEquals("", record.get(StorageKey.PrivacyPolicyApprovalDate.toString()));
        assertEquals("", record.get(StorageKey.PrivacyPolicyFlag.toString()));
    }
}
