/*
 * On message 0 from ImageLoadThread, sets the downloaded bitmap, possibly null, on the widget's
 * view and restarts its custom animation if one is set.
 */
package com.renbetix.widget;

import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
	ImageHandler(ImageLoadThread reference)
	{
		loader = reference;
	}

	final ImageLoadThread loader;

	public void handleMessage(Message msg) {
		if(msg.what == 0) {

			loader.widget.popiconView.setImageBitmap(loader.bitmap);
			if(loader.widget.customAnimation != null) {
				loader.widget.customAnimation.reset();
				loader.widget.popiconView.startAnimation(loader.widget.customAnimation);
			}

		}
	}

}
