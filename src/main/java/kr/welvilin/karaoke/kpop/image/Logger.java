/*
 * Offers Android-log-style static methods keyed by tag and message, so the downloader and the view
 * helpers can log without depending on a real log sink.
 */
package kr.welvilin.karaoke.kpop.image;

// No-op logging stubs; every call does nothing and returns 0.
public class Logger {
    public static int warn(String tag, String msg) { return 0; }
    public static int warn(String tag, String msg, Throwable t) { return 0; }
    public static int error(String tag, String msg) { return 0; }
    public static int error(String tag, String msg, Throwable t) { return 0; }
    public static int info(String tag, String msg) { return 0; }
    public static int debug(String tag, String msg) { return 0; }
    public static int verbose(String tag, String msg) { return 0; }
}
