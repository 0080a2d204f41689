/*
 * Shows images in ImageViews, using a file cache on external storage named by SHA-1 and otherwise
 * starting an ImageLoadTask download. While a view is loading, it holds an OwnerDrawable that
 * points back to its task. A later request for the same view can then cancel a task for a
 * different URL, or skip starting a duplicate. Each display request pushes back a delayed
 * ClearCacheTask on the Handler. The in-memory LRU map spills into a shared soft-reference map,
 * and the constructor's Context is stored in a static field for all instances.
 */
package kr.welvilin.karaoke.kpop.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ImageDownloader {

	public ImageDownloader(Context context) {
		ImageDownloader.appContext = context;
	}

	private static final int INITIAL_CAPACITY = 20;
	private static final float LOAD_FACTOR = 0.75f;
	/**
	 * In milliseconds: 30*1000 is the 30 seconds before the cleanup task runs.
	 */
	private static final int TIME_TO_LIVE = 30*1000;

	/**
	 * Binds to the Looper of the constructing thread, which must have one; the cleanup task runs
	 * on that thread.
	 */
	private final Handler handler = new Handler();
	static Context appContext = null;

	/**
	 * The map is access-ordered (true), so a lookup moves an entry to the end and the least
	 * recently used entry is evicted first.
	 */
	final HashMap<String, Bitmap> lruCache = new LruBitmapCache(this , INITIAL_CAPACITY, LOAD_FACTOR, true);
	static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(INITIAL_CAPACITY);

	private final Runnable clearTask = new ClearCacheTask(this);

	private void scheduleCleanup() {
		// Removing the pending task first means only the latest request's 30-second timer stays
		// queued.
		handler.removeCallbacks(clearTask);
		handler.postDelayed(clearTask, TIME_TO_LIVE);
	}

	public void clearCache() {
		lruCache.clear();
		softCache.clear();
	}

	public void displayImage(String path, ImageView imageView) {  
		displayImage(path, imageView, null);
	}

	public void displayImage(String path, ImageView imageView, String idPreview) {  

		scheduleCleanup();
		
		Bitmap bitmap = readDiskCache(appContext, path);

		if (bitmap == null) {
			startDownload(path, imageView, idPreview);
		} else {
			// cancels a pending download of another image for this view
			needsDownload(path, imageView);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Returns the task bound to the view through its OwnerDrawable, or null for a null view or any
	 * other drawable.
	 */
	static ImageLoadTask getLoadingTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof OwnerDrawable) {
				OwnerDrawable downloadedDrawable = (OwnerDrawable) drawable;
				return downloadedDrawable.getOwner();
			}
		}
		return null;
	}

	private static boolean needsDownload(String path, ImageView imageView) {
		boolean ret = true;
		ImageLoadTask task = getLoadingTask(imageView);
		if (task != null) {
			String old = task.url;
			// A pending task for another URL, or with no URL, is cancelled with interruption, and
			// true is returned. For the same URL the download is already running, so false is
			// returned.
			if ((old == null) || (!old.equals(path))) {
				task.cancel(true);
			} else
				ret = false;
		}
		return ret;
	}

	private void startDownload(String path, ImageView imageView, String idPreview) {
		// A null path clears the image and starts no task.
		if (path == null)
			imageView.setImageDrawable(null);
		else if (needsDownload(path, imageView)) {
			ImageLoadTask task = new ImageLoadTask(this, imageView);
			// The placeholder is set before execute so that getLoadingTask finds this task
			// straight away.
			imageView.setImageDrawable(new OwnerDrawable(task));

			// idPreview may be null; it is passed to the task as the second parameter.
			task.execute(new String[]{path, idPreview});
		}
	}

	private static String toHex(byte[] array) {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			String b = Integer.toHexString(0xFF & array[i]);
			// Pads single-digit values: byte 0x0a gives "a", which is written as "0a", and 0xFF &
			// -1 gives "ff".
			if (b.length() == 1) {
				hexString.append('0');
			}
			hexString.append(b);
		}
		return hexString.toString();
	}

	private static Bitmap readDiskCache(Context mContext, String key) {
		Bitmap result = null;

		try {

			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(key.getBytes());
			File cacheFile = null;
			String name = toHex(digest.digest());
			// Without mounted external storage, cacheFile stays null and the read returns null.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				cacheFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data"
						+ File.separator + mContext.getPackageName() + File.separator + "cache" + File.separator + "bitmap_" + name + ".tmp");
			}

			if (cacheFile != null && cacheFile.exists()) {
				result = BitmapFactory.decodeFile(cacheFile.toString(), null);
			}

		} catch (Exception e) {
			// A missing digest algorithm or a decode failure is only printed, and result stays
			// null.
			e.printStackTrace();
		}

		return result;
	}

	static void writeDiskCache(Context mContext, String key, byte[] data) {
		File cacheFile = null;

		try {

			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(key.getBytes());

			String name = toHex(digest.digest());
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				cacheFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data"
						+ File.separator + mContext.getPackageName() + File.separator + "cache" + File.separator + "bitmap_" + name + ".tmp");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cacheFile != null) {

			try {

				// Creates the cache directory on the first write. createNewFile does nothing if
				// the file exists, and the stream then truncates and overwrites it.
				cacheFile.getParentFile().mkdirs();
				cacheFile.createNewFile();
				FileOutputStream out = new FileOutputStream(cacheFile);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} catch (FileNotFoundException e) {
				Logger.error("ImageDownloader", "Error writing to bitmap cache: " + cacheFile.toString(), e);
			} catch (IOException e) {
				Logger.error("ImageDownloader", "Error writing to bitmap cache: " + cacheFile.toString(), e);
			}
		}
	}

}
