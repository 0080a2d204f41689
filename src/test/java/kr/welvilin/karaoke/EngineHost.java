package kr.welvilin.karaoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import kr.welvilin.karaoke.v2.data.SongItem;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import router.HostRouter;
import songserver.SongServer;

/**
 * The host's part for the karaoke engine, shared by Start and the tests. The device's storage is
 * mounted, the app holds the permissions that its manifest asks for, the microphone hears a 440 Hz
 * tone in real time, and the HTTP proxy setting points every host that the engine names at the
 * stand-in song server (stubs/server). Robolectric's MediaPlayer learns each data source's playing
 * time from the audio itself: a file (a song file's audio part) or an address read from the
 * stand-in. run lets the clock go on, frame by frame, while the system's part is played: started
 * activities and services are started, finished activities destroyed; what it did, the
 * broadcasts sent and the files that appear on the storage are kept in events (and printed when
 * verbose).
 */
public class EngineHost {
    public final HostRouter router;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** What the system did: activities and services started, activities finished, broadcasts, files written. */
    public final List<String> events = new ArrayList<>();
    private final Map<String, Long> files = new TreeMap<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final boolean verbose;
    private int broadcasts;
    private int startId;

    public EngineHost(boolean verbose) throws Exception {
        this.verbose = verbose;
        ScreenSurface.verbose = verbose;
        ScreenSurface.surfaces.clear();
        ScreenSurface.log.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        router = new HostRouter();
        router.verbose = verbose;
        new SongServer(SongServer.SONGS).addTo(router);
        router.start();
        router.useAsProxy();
        ShadowMediaPlayer.setMediaInfoProvider(EngineHost::mediaInfo);
        double[] phase = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, phase[0] += 2 * Math.PI * 440 / 44100) {
                    short v = (short) (8000 * Math.sin(phase[0]));
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                try {
                    Thread.sleep(size / 88);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }

    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String name = (String) field.get(source);
            byte[] audio;
            if (name.startsWith("http:")) {
                try (InputStream in = new URL(name).openStream()) {
                    audio = in.readAllBytes();
                }
            } else {
                audio = Files.readAllBytes(new File(name).toPath());
                if (name.endsWith(".skym")) {
                    audio = SongServer.audioOf(audio);
                }
            }
            int millis = SongServer.durationMillis(audio);
            // As on a device, an asynchronous prepare ends on a later turn of the looper.
            return millis < 0 ? null : new ShadowMediaPlayer.MediaInfo(millis, 10);
        } catch (IOException | ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * The device's own font that KaraokeConstants reads: a missing one is a copy of the font of
     * that name that Robolectric's graphics bring along.
     */
    public static void provideFont() {
        File font = new File("/system/fonts/DroidSansFallback.ttf");
        try (InputStream in = EngineHost.class.getResourceAsStream("/fonts/DroidSansFallback.ttf")) {
            if (!font.exists() && in != null && (font.getParentFile().isDirectory() || font.getParentFile().mkdirs())) {
                Files.copy(in, font.toPath());
            }
        } catch (IOException e) {
            System.err.println("no " + font + ": " + e);
        }
    }

    /**
     * Extras from "NAME=value;NAME=value": true and false are booleans, SONGPLAYER_SONGITEMS is a
     * list of songs "id" or "id:title" and a name ending in LIST a list of strings, both split at
     * commas; anything else is a string.
     */
    public static Bundle extras(String spec) {
        Bundle extras = new Bundle();
        for (String pair : spec.split(";")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String name = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1);
            if (value.equals("true") || value.equals("false")) {
                extras.putBoolean(name, Boolean.parseBoolean(value));
            } else if (name.equals("SONGPLAYER_SONGITEMS")) {
                ArrayList<SongItem> items = new ArrayList<>();
                for (String song : value.split(",")) {
                    SongItem item = new SongItem();
                    item.songId = song.split(":", 2)[0];
                    item.title = song.contains(":") ? song.split(":", 2)[1] : "";
                    items.add(item);
                }
                extras.putParcelableArrayList(name, items);
            } else if (name.endsWith("LIST")) {
                extras.putStringArrayList(name, new ArrayList<>(List.of(value.split(","))));
            } else {
                extras.putString(name, value);
            }
        }
        return extras;
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /** Lets millis go by on the clock, one frame at a time, while the system does its part. */
    public void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += ScreenSurface.FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ScreenSurface.FRAME_MS));
            system();
            Thread.sleep(2);
            ScreenSurface.awaitFrames();
        }
        shadowOf(Looper.getMainLooper()).idle();
        system();
    }

    /** Runs until done holds, at most maxMillis on the clock. */
    public void runUntil(BooleanSupplier done, long maxMillis) throws Exception {
        for (long t = 0; t < maxMillis && !done.getAsBoolean(); t += ScreenSurface.FRAME_MS) {
            run(ScreenSurface.FRAME_MS);
        }
    }

    private void system() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            say("service started: " + intent.getComponent().getClassName());
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                    .create().startCommand(0, ++startId);
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            say("activity started: " + intent.getComponent().getClassName() + " " + (intent.getExtras() == null ? "" : new TreeSet<>(intent.getExtras().keySet())));
            launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            if (c.get().isFinishing()) {
                say("activity finished: " + c.get().getClass().getName());
                activities.remove(c);
                c.pause().stop().destroy();
            }
        }
        files(Environment.getExternalStorageDirectory());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (; broadcasts < sent.size(); broadcasts++) {
            say("broadcast: " + sent.get(broadcasts).getAction() + " " + sent.get(broadcasts).getExtras());
        }
    }

    private void files(File dir) {
        File[] list = dir.listFiles();
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i].isDirectory()) {
                files(list[i]);
            } else if (files.put(list[i].getPath(), list[i].length()) == null) {
                say("file written: " + name(list[i]));
            }
        }
    }

    private static String name(File file) {
        return Environment.getExternalStorageDirectory().toPath().relativize(file.toPath()).toString();
    }

    private void say(String line) {
        events.add(line);
        if (verbose) System.out.println("[host] " + line);
    }

    /** The end: the screens' surfaces go, the activities are destroyed, the servers stop. */
    public void stop() {
        ScreenSurface.destroyAll();
        for (ActivityController<? extends Activity> c : activities) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        ShadowAudioRecord.clearSource();
        router.stop();
        for (String name : files.keySet()) {
            if (new File(name).exists()) say("file: " + name(new File(name)) + " (" + new File(name).length() + " bytes)");
        }
    }
}
