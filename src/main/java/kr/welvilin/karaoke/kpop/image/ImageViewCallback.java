package kr.welvilin.karaoke.kpop.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A null bitmap leaves the view untouched. With fitHeight, the view's height is also fitted to the
 * bitmap.
 */
class ImageViewCallback implements BitmapCallback {

	ImageViewCallback(ImageView imageView, boolean fitHeight) {
		this.imageView = imageView;
		this.fitHeight = fitHeight;
	}

	@Override
	public void onBitmapLoaded(Object token, Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);

			if (fitHeight)
				ViewUtils.fitHeightToBitmap(imageView, bitmap);
		}
	}

	private final ImageView imageView;
	private final boolean fitHeight;



}
