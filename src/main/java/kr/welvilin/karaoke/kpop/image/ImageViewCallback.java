package kr.welvilin.karaoke.kpop.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A null bitmap leaves the view untouched. With isLoading, the view's height is also fitted to the
 * bitmap.
 */
class ImageViewCallback implements BitmapCallback {

	ImageViewCallback(ImageView imageView, boolean isLoading) {
		this.imageView = imageView;
		this.isLoading = isLoading;
	}

	@Override
	public void onBitmapLoaded(Object token, Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);

			if (isLoading)
				ViewUtils.fitHeightToBitmap(imageView, bitmap);
		}
	}

	private final ImageView imageView;
	private final boolean isLoading;



}
