/*
 * Singleton that starts a background download of an SDK module jar when an offered version counts
 * as newer than the current one. startDownload checks the offered version against SdkContext's ad
 * id with isNewerVersion and builds the jar file name. It then picks an SD-card source when
 * external storage is mounted and a context-based source otherwise, and hands both to one
 * AdDownloadThread. The thread is kept in downloadThread, and while that field is non-null further
 * calls return without doing anything.
 */
package com.weldano.tad.sdk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.util.StringTokenizer;

/**
 * Downloads a newer SDK module jar in a background thread.
 */
public final class AdModuleLoader {
    private static final AdModuleLoader INSTANCE = new AdModuleLoader();
    /**
     * Package-private and set only by startDownload. The loader passes itself to the thread and to
     * both jar sources.
     */
    AdDownloadThread downloadThread;

    private AdModuleLoader() {
    }

    public static AdModuleLoader getInstance() {
        return INSTANCE;
    }

    private String buildJarName(String version) {
        // For example, version "2.55" gives "T_AD_2.55.jar".
        return new StringBuffer().append("T_AD_").append(version).append(".jar").toString();
    }

    /**
     * Compares the first two tokens of two dotted version strings.
     *
     * @param oldStringVersion
     * @param newStringVersion
     * @return true only when the first tokens are equal and the second token of the new version is greater, otherwise false.
     */
    public static boolean isNewerVersion(String oldStringVersion, String newStringVersion) {
        boolean needUpdate = false;

        if (!TextUtils.isEmpty(oldStringVersion) && !TextUtils.isEmpty(newStringVersion)) {
            // Both the dot and the space split tokens, so "1 5" is read like "1.5". Tokens after
            // the second are never read, so "2.4.1" against "2.4.9" gives false.
            StringTokenizer oldTokenizer = new StringTokenizer(oldStringVersion, ". ");
            StringTokenizer newTokenizer = new StringTokenizer(newStringVersion, ". ");
            int oldVersion = 0;
            int newVersion = 0;

            if (oldTokenizer.hasMoreElements() && newTokenizer.hasMoreElements()) {
                String oldString = oldTokenizer.nextToken();
                String newString = newTokenizer.nextToken();
                if (TextUtils.isEmpty(oldString) || TextUtils.isEmpty(newString)) {
                    needUpdate = false;
                } else if (oldString.equals(newString)) { // compare at second token
                    if (oldTokenizer.hasMoreElements() && newTokenizer.hasMoreElements()) { // second token
                        oldString = oldTokenizer.nextToken();
                        newString = newTokenizer.nextToken();
                        if (TextUtils.isEmpty(oldString) || TextUtils.isEmpty(newString)) {
                            needUpdate = false;
                        } else {
                            // A second token that is not a plain integer, such as "5b", makes
                            // parseInt throw NumberFormatException out of this method. Example:
                            // "2.4" against "2.10" compares 4 with 10 and returns true. "2.9"
                            // against "3.0" returns false because the first tokens differ.
                            oldVersion = Integer.parseInt(oldString);
                            newVersion = Integer.parseInt(newString);
                            if (newVersion > oldVersion) {
                                needUpdate = true;
                            }
                        }
                    }
                }
            }
        }

        return needUpdate;
    }

    private boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts. A read-only mount reports MEDIA_MOUNTED_READ_ONLY and takes
        // the URL-source branch.
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
    }

    public void startDownload(Context context, String urlPath, String version, final AdListener listener) {
        if (this.downloadThread == null) {
            final String downloadVersion = version;
            // The current version is SdkContext's ad id. Any case in which isNewerVersion returns
            // false ends the call before a thread is created, including an empty id.
            String currentVersion = SdkContext.getInstance().getAdId();

            if (!isNewerVersion(currentVersion, downloadVersion)) {
                return;
            }

            final String jarName = buildJarName(downloadVersion);
            JarSource source = null;
            if (this.isSdCardMounted()) {
                source = new SdCardJarSource(this, jarName);
            } else {
                source = new UrlJarSource(this, context, jarName);
            }

            // The listener goes to the thread unchanged; BannerAsynchronizer passes its controller
            // here.
            this.downloadThread = new AdDownloadThread(this, context, source, urlPath, downloadVersion, listener);
            this.downloadThread.start();
        }
    }
}
