package kr.welvilin.karaoke.kpop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;
import kr.welvilin.karaoke.Start;
import kr.welvilin.karaoke.kpop.app.BaseActivity;
import kr.welvilin.karaoke.kpop.data.KPItem;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the account and detail screens' tests share: the login preferences, opening a screen, waiting for the server. */
class Screens {
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0);
    }

    /** The member is logged in, as the app keeps it. */
    static void logIn(String mid, String email) {
        prefs().edit().putString("mid", mid).putString("email", email).putString("pwd", "****").commit();
    }

    static <T extends BaseActivity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? new Intent() : intent).setup().get();
    }

    /** The screen the activity started last, opened as the app asked for it. */
    static <T extends BaseActivity> T openNext(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return open(screen, next);
    }

    static Intent withItem(KPItem list) {
        return new Intent().putExtra("KPOP_LISTITEM", list);
    }

    static KPItem item(String... pairs) {
        KPItem item = new KPItem();
        for (int i = 0; i < pairs.length; i += 2) item.putValue(pairs[i], pairs[i + 1]);
        return item;
    }

    /** Runs the main looper until done holds, at most 30 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) Start.settle(20);
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
