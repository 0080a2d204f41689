package net.daum.adam.publisher.impl.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;
import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.n;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The banner's command task as the banner runs it when it comes on screen. */
@RunWith(RobolectricTestRunner.class)
public class AdCommandTaskTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> failures = new ArrayList<>();

    AdCommandTask show() throws Exception {
        ShadowAlertDialog.reset();
        AdView view = new AdView(activity);
        view.setAnimationType(n.FLIP_HORIZONTAL);
        view.setOnAdFailedListener(message -> failures.add(message));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field task = AdView.class.getDeclaredField("commandTask");
        task.setAccessible(true);
        return (AdCommandTask) task.get(view);
    }

    void answer(int button) throws Exception {
        AlertDialog prompt = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog)) prompt = (AlertDialog) dialog;
        }
        assertEquals(AdResponse.locationConsentMessage, shadowOf(prompt).getMessage().toString());
        prompt.getButton(button).performClick();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theConsentPromptStartsGpsAndTheFixGoesIntoTheRequests() throws Exception {
        AdCommandTask.lastConsentRequestTime = 0L;
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        // first banner: asked once, denied; no GPS
        show();
        assertEquals(1, failures.size());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());

        // next banner: asked again with the loading dialog; approved, GPS gives the position
        AdCommandTask next = show();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.ProgressDialog));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(next.progress.progressDialog.isShowing());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5);
        fix.setLongitude(127.0);
        shadowOf(gps).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37.5, next.requestInfo.latitude, 0);
        assertEquals(127.0, next.requestInfo.longitude, 0);

        // a later banner asks no more and follows GPS at once
        AdCommandTask third = show();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && !(d instanceof android.app.ProgressDialog)));
        shadowOf(gps).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37.5, third.requestInfo.latitude, 0);
        third.stop();
        next.stop();
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
    }
}
