package kr.welvilin.karaoke;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host stand-in for the screen surface behind a SurfaceView; Robolectric's own never creates one
 * and has no canvas. After the view's first layout with a size its callbacks hear surfaceCreated,
 * and surfaceChanged with each new size; the end of the host's run destroys it. lockCanvas waits
 * for the next frame, FRAME_MS on Robolectric's clock or at most 100 ms of real time, as a device
 * waits for the display, and gives a canvas on a bitmap of the view's size. The texts drawn on each
 * posted frame are what the screen shows: texts() gives the last frame's, and each change is kept
 * in log with its time on the clock (printed when verbose).
 */
@Implements(SurfaceView.class)
public class ScreenSurface extends ShadowSurfaceView {
    static final long FRAME_MS = 40;
    static final List<ScreenSurface> surfaces = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> log = Collections.synchronizedList(new ArrayList<>());
    static boolean verbose;

    private final Holder holder = new Holder();
    private volatile boolean created;
    private volatile int width;
    private volatile int height;
    private volatile long lockedAt = -1;
    private volatile long postedAt = -1;
    private volatile Bitmap frame;
    private volatile List<String> texts = new ArrayList<>();
    private String shown = "";

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        realView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> resize(r - l, b - t));
    }

    private void resize(int w, int h) {
        if (w <= 0 || h <= 0 || (created && w == width && h == height)) {
            return;
        }
        width = w;
        height = h;
        if (!created) {
            created = true;
            surfaces.add(this);
            for (SurfaceHolder.Callback c : new ArrayList<>(holder.callbacks)) {
                c.surfaceCreated(holder);
            }
        }
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.callbacks)) {
            c.surfaceChanged(holder, PixelFormat.RGBA_8888, w, h);
        }
    }

    /** The last frame's texts on the first surface still shown, in drawing order. */
    public static List<String> texts() {
        synchronized (surfaces) {
            return surfaces.isEmpty() ? new ArrayList<>() : surfaces.get(0).texts;
        }
    }

    /** Waits, at most 200 ms of real time, until each surface being drawn has posted a frame at the clock's time. */
    static void awaitFrames() throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        long giveUp = System.nanoTime() + 200_000_000L;
        for (ScreenSurface s : new ArrayList<>(surfaces)) {
            while (s.created && s.lockedAt >= 0 && s.postedAt < now && System.nanoTime() < giveUp) {
                Thread.sleep(1);
            }
        }
    }

    /** Draws the last frame of each surface over its view's place in the window. */
    static void paintOver(Canvas canvas) {
        for (ScreenSurface s : new ArrayList<>(surfaces)) {
            int[] at = new int[2];
            s.realView.getLocationInWindow(at);
            if (s.frame != null) {
                canvas.drawBitmap(s.frame, null, new Rect(at[0], at[1], at[0] + s.realView.getWidth(), at[1] + s.realView.getHeight()), null);
            }
        }
    }

    /** The end of the run: every surface is destroyed. */
    static void destroyAll() {
        for (ScreenSurface s : new ArrayList<>(surfaces)) {
            s.created = false;
            for (SurfaceHolder.Callback c : new ArrayList<>(s.holder.callbacks)) {
                c.surfaceDestroyed(s.holder);
            }
        }
        surfaces.clear();
    }

    /** A canvas that notes the texts drawn on it. */
    static class TextCanvas extends Canvas {
        final Set<String> texts = new LinkedHashSet<>();

        TextCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            if (text != null && !text.trim().isEmpty()) {
                texts.add(text);
            }
            super.drawText(text, x, y, paint);
        }
    }

    class Holder implements SurfaceHolder {
        final List<Callback> callbacks = Collections.synchronizedList(new ArrayList<>());
        private Bitmap bitmap;

        @Override
        public Canvas lockCanvas() {
            long due = Math.max(lockedAt, 0) + FRAME_MS;
            long giveUp = System.nanoTime() + 100_000_000L;
            try {
                while ((SystemClock.uptimeMillis() < due || !created) && System.nanoTime() < giveUp) {
                    Thread.sleep(1);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (!created) {
                return null;
            }
            lockedAt = SystemClock.uptimeMillis();
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new TextCanvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            texts = new ArrayList<>(((TextCanvas) canvas).texts);
            frame = bitmap;
            String now = String.join(" | ", texts);
            if (!now.equals(shown)) {
                shown = now;
                String entry = String.format("%7.2f s  %s", lockedAt / 1000.0, now);
                log.add(entry);
                if (verbose) {
                    System.out.println("[screen] " + entry);
                }
            }
            postedAt = lockedAt;
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, width, height);
        }

        @Override
        public Surface getSurface() {
            return null;
        }
    }
}
