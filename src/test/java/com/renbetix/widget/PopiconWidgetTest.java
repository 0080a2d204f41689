package com.renbetix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import com.renbetix.sdk.api.PopiconListener;
import com.renbetix.sdk.api.PopiconSettings;
import com.renbetix.sdk.api.StatusListener;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PopiconWidgetTest {
    private Activity activity;
    private PopiconSettings settings;
    private PopiconWidget widget;
    private final List<StatusListener> replies = new ArrayList<>();

    @Before
    public void makeWidget() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        settings = com.a.a.b.a.a();
        settings.setAppKey("app-7");
        settings.setUserId("dXNlcjpLUg==");
        settings.setHashKey("hash-1");
        settings.setParameter("vendor", "google");
        widget = (PopiconWidget) com.a.a.b.a.a(activity, settings);
        widget.setListener(new PopiconListener() {
            public void notifyClick() {
            }

            public void onReward(StatusListener result) {
                replies.add(result);
            }
        });
    }

    @Test
    public void requestQueryIsSignedWithTheHashKey() throws Exception {
        String url = ((PopiconConfig) settings).buildRequestUrl(activity);
        String query = new String(Base64.getDecoder().decode(url.substring(url.indexOf("querystring=") + 12)), "UTF-8");
        int at = query.lastIndexOf("&signedvalue=");
        String signed = query.substring(0, at);

        assertTrue(signed, signed.startsWith("appkey=app-7&usn=dXNlcjpLUg==&puid=" + ((PopiconConfig) settings).getDeviceId() + "&"));
        assertTrue(signed, signed.endsWith("&vendor=google"));
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec("hash-1".getBytes(), "HmacMD5"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(signed.getBytes()))
            hex.append(String.format("%02x", b & 0xFF));
        assertEquals(hex.toString(), query.substring(at + 13));

        settings.setHashKey(null);
        assertEquals("ERROR", ((PopiconConfig) settings).buildRequestUrl(activity));
    }

    @Test
    public void popiconReplyShowsTheIconAndTellsTheListener() {
        deliver(3, "{\"Result\":true,\"ResultCode\":1,\"Display\":true,\"RedirectURL\":\"http://127.0.0.1/ad?id=1\","
                + "\"Message\":\"ok\",\"PopiconImage\":{\"ImageURL\":\"\"}}");
        assertEquals(1, replies.size());
        assertTrue(replies.get(0).isEnabled());
        assertEquals(1, replies.get(0).getCode());
        assertEquals("ok", replies.get(0).getValue());
        assertEquals(View.VISIBLE, widget.getView().getVisibility());

        widget.hide();
        deliver(3, "{\"Result\":true,\"ResultCode\":1,\"RedirectURL\":\"x\",\"Message\":\"no Display\"}");
        assertEquals(1, replies.size());
        assertEquals(View.INVISIBLE, widget.getView().getVisibility());
    }

    @Test
    public void messageListShowsTheFirstMessage() {
        deliver(1, "{\"Result\":true,\"ResultCode\":1,\"ResultDesc\":\"\",\"Messages\":["
                + message("7", "Hello", "First body") + "," + message("8", "Again", "Second body") + "]}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hello", shadowOf(dialog).getTitle().toString());
        assertEquals("First body", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        ShadowAlertDialog.reset();

        deliver(1, "{\"Result\":false,\"ResultCode\":1,\"ResultDesc\":\"\",\"Messages\":[" + message("9", "T", "B") + "]}");
        deliver(1, "{\"Result\":true,\"ResultCode\":1,\"ResultDesc\":\"\",\"Messages\":[{\"Body\":\"B\",\"ID\":\"9\",\"Title\":\"T\"}]}");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static String message(String id, String title, String body) {
        return "{\"Body\":\"" + body + "\",\"From\":\"f\",\"ID\":\"" + id + "\",\"Status\":\"1\",\"Time\":\"t\",\"Title\":\""
                + title + "\",\"To\":\"u\"}";
    }

    private void deliver(int what, String reply) {
        widget.handler.sendMessage(Message.obtain(widget.handler, what, reply));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
