/*
 * Shared constants: API-level flags for feature checks, a fallback typeface loaded from a system
 * font file, and the app's directory paths under external storage.
 */
package kr.welvilin.karaoke;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public interface KaraokeConstants {
    /**
     * Each flag is fixed once, when the interface is initialized, from the running SDK_INT; for
     * example, level 15 makes hasIceCreamSandwich true and hasJellyBean false.
     */
    public static final boolean hasJellyBean = Build.VERSION.SDK_INT >= 16;
    public static final boolean hasIceCreamSandwich = Build.VERSION.SDK_INT >= 14;
    public static final boolean hasHoneycomb = Build.VERSION.SDK_INT >= 11;
    public static final boolean hasGingerbreadMr1 = Build.VERSION.SDK_INT >= 10;
    public static final Typeface fallbackFont = Typeface.createFromFile("/system/fonts/DroidSansFallback.ttf");

    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Each path below is joined with File.separator, e.g. root/aonmedia/karaoke/data.
     */
    public static final String baseDir = externalStorageRoot + File.separator + "aonmedia" + File.separator + "karaoke";
    public static final String skymDir = baseDir + File.separator + "skym";
    public static final String dataDir = baseDir + File.separator + "data";
    public static final String imageDir = baseDir + File.separator + "image";
    public static final String recordDir = baseDir + File.separator + "record";
}
