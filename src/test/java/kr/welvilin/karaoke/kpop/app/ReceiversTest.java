package kr.welvilin.karaoke.kpop.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import kr.welvilin.karaoke.kpop.home;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's receivers, as the manifest registers them, on the system's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** A broadcast of the system (the push service holds the permission that PushReceiver asks of its sender). */
    void send(Intent intent) {
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensHomeWithTheMessage() {
        send(new Intent(PushReceiver.ACTION_REGISTRATION).putExtra("registration_id", "reg-42"));
        assertEquals("reg-42", PushMessageHelper.registrationId);

        send(new Intent(PushReceiver.ACTION_RECEIVE).putExtra("title", "New song").putExtra("msg", "Sing it today"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification("New song".hashCode());
        assertEquals("Sing it today", shadowOf(shown).getContentText().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(home.class.getName(), opens.getComponent().getClassName());
        assertEquals("New song", opens.getStringExtra("title"));
        assertEquals("Sing it today", opens.getStringExtra("msg"));

        // a failed registration keeps the id
        send(new Intent(PushReceiver.ACTION_REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
        assertEquals("reg-42", PushMessageHelper.registrationId);
    }

    @Test
    public void bootAndCallsReachTheirReceivers() {
        assertTrue(receiversOf(new Intent(Intent.ACTION_BOOT_COMPLETED)).contains(BootReceiver.class));
        assertTrue(receiversOf(new Intent("android.intent.action.PHONE_STATE")).contains(CallReceiver.class));
        assertTrue(receiversOf(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)).contains(CallReceiver.class));
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        send(new Intent("android.intent.action.PHONE_STATE").putExtra("state", "RINGING"));
    }

    List<Class<?>> receiversOf(Intent intent) {
        List<Class<?>> classes = new ArrayList<>();
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            classes.add(receiver.getClass());
        }
        return classes;
    }
}
