package kr.welvilin.karaoke;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import appserver.AppServer;
import inmobi.InMobiServer;
import java.io.FileOutputStream;
import java.util.Map;
import kr.welvilin.karaoke.kpop.data.DataCache;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import promo.PromoServer;
import tadserver.TadServer;

/**
 * The host's start: runs an activity of the app under Robolectric, prints the texts on its screen
 * and writes target/screen.png. Without -Dstart.activity it starts the manifest's MAIN/LAUNCHER
 * activity; a name may be given whole or relative to kr.welvilin.karaoke or kr.welvilin.karaoke.kpop.
 * -Dstart.extras and -Dstart.action give the intent's extras (EngineHost.extras) and action, and
 * -Dstart.seconds lets the program run that long before the screen is shown; EngineHost plays the
 * device's and the servers' part.
 * The device has its storage mounted, and the app's server address points at the stand-in app
 * server (stubs/server), started on a free local port. -Dstart.ad names the vendor of the ads that
 * it gives every member (T, the banner SDK's, by default; empty for none).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ScreenSurface.class, XmlReaderOnJvm.class})
public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(Start.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        EngineHost.provideFont();
        EngineHost host = new EngineHost(true);
        new TadServer(TadServer.DATA).addTo(host.router);
        new PromoServer(PromoServer.DATA).addTo(host.router);
        new InMobiServer().addTo(host.router);
        AppServer server = new AppServer();
        useServer(server.start());
        showAd(server, System.getProperty("start.ad", "T"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            if (intent == null) throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), activityClass(name));
        }
        if (System.getProperty("start.extras") != null) intent.putExtras(EngineHost.extras(System.getProperty("start.extras")));
        intent.setAction(System.getProperty("start.action", intent.getAction()));
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = host.launch(c, intent);
        host.run(Long.parseLong(System.getProperty("start.seconds", "0")) * 1000);
        settle(3000);
        View root = a.getWindow().getDecorView();
        print(root, "");
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        ScreenSurface.paintOver(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("screenshot: target/screen.png");
        host.stop();
        server.stop();
    }

    /** Points the app's server address (manifest meta-data) at url. */
    public static void useServer(String url) {
        ApplicationInfo info = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString(DataCache.SERVER_KEY, url);
    }

    /** The ad that the app server names for every member, the guest among them: a vendor code, or none. */
    static void showAd(AppServer server, String vendor) {
        for (Map<String, String> user : server.find("users", null, null)) {
            user.put("is_ad", vendor.isEmpty() ? "N" : "Y");
            user.put("ad_vendor", vendor);
        }
    }

    /** Runs the main looper for millis while replies and images arrive from other threads. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static Class<?> activityClass(String name) throws ClassNotFoundException {
        for (String prefix : new String[] {"", "kr.welvilin.karaoke.", "kr.welvilin.karaoke.kpop."}) {
            try {
                return Class.forName(prefix + name);
            } catch (ClassNotFoundException e) {
                // next prefix
            }
        }
        throw new ClassNotFoundException(name);
    }

    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) System.out.println(indent + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
