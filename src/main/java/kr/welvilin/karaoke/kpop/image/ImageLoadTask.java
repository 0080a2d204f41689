package kr.welvilin.karaoke.kpop.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Downloads one image for ImageDownloader: params are the URL and an extra value. The bytes go to
 * the disk cache, and the bitmap to the view only while the view still waits for this task.
 */
class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	final ImageDownloader downloader;
	private final WeakReference<ImageView> viewRef;
	String url;

	ImageLoadTask(ImageDownloader downloader, ImageView imageView) {
		this.downloader = downloader;
		this.viewRef = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];
		try {
			HttpResponse response = HttpClientFactory.createClient(ImageDownloader.appContext).execute(new HttpGet(url));
			HttpEntity entity = response.getEntity();
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && entity != null && !isCancelled()) {
				byte[] data = EntityUtils.toByteArray(entity);
				ImageDownloader.writeDiskCache(ImageDownloader.appContext, url, data);
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (Exception e) {
			Logger.warn("ImageLoadTask", "Problem while loading image: " + url, e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView imageView = viewRef.get();
		if (bitmap != null && !isCancelled() && imageView != null && ImageDownloader.getLoadingTask(imageView) == this) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
