package kr.welvilin.karaoke.util;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * The app's cache folder and the clearing of the engine's work folders. The cache is the
 * external cache folder while external storage is mounted, else the internal one; its path
 * always ends with a separator. The app's log file, log.txt, lives there.
 */
public class CacheDirs {
	/**
	 * Deletes everything inside dirPath, subfolders included, and keeps the folder itself. A
	 * missing folder is left as it is.
	 */
	public static void clear(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				clear(file.getPath());
			}
			file.delete();
		}
	}

	/**
	 * Creates the cache folder.
	 */
	public static void init(Context context) {
		new File(getCachePath(context)).mkdirs();
	}

	public static String getCachePath(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * Null while no log file has been written.
	 */
	public static String getLogFilePath(Context context) {
		File file = new File(getCachePath(context) + "log.txt");
		return file.exists() ? file.getAbsolutePath() : null;
	}

	/**
	 * The MIME type for the file's extension, e.g. "audio/mpeg" for a.mp3, or null when the
	 * extension is unknown.
	 */
	public static String getMimeType(File file) {
		String name = file.getName();
		String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}
}
