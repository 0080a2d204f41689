/*
 * Helpers that collect views of one exact class and fit an ImageView's height to a bitmap's aspect
 * ratio.
 */
package kr.welvilin.karaoke.kpop.image;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {
	public static List findViewsByClass(View view, Class viewClass) {
		List views = new ArrayList();
		collectViewsByClass(view, viewClass, views);
		return views;
	}
	
	private static void collectViewsByClass(View view, Class viewClass, List views) {
		// Compares class names exactly, so subclasses do not match. The root itself is included,
		// and results come in depth-first pre-order.
		if (view.getClass().getName().equals(viewClass.getName())) { views.add(view); }
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup)view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				collectViewsByClass(child, viewClass, views);
			}
		}
	}
	
	public static void fitHeightToBitmap(ImageView iv, Bitmap bitmap) {
		float height = (float) bitmap.getHeight();
		float width = (float) bitmap.getWidth();
		float fHeight = (float) iv.getHeight();
		float fWidth = (float) iv.getWidth();

		Logger.verbose("RESIZE", "[BF]->" + width + ":" + height + " = " + fWidth + ":" + fHeight);
		// Keeps the view width and scales the height by the bitmap ratio: a 200x100 bitmap in a
		// 300-wide view gives 150, and a 100x200 one gives 600.
		if (height > width) {
			fHeight = (height / width) * fWidth;			
		} else if (height < width){
			fHeight = fWidth / (width / height);
		} else {
			fHeight = fWidth;
		}
		
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		// A view not yet laid out has width 0, which gives a height of 0, so the existing layout
		// height is kept.
		params.height = (int) ((fHeight > 0) ? fHeight: params.height);
		iv.setLayoutParams(params);
		Logger.verbose("RESIZE", "[AF]->" + width + ":" + height + " = " + fWidth + ":" + fHeight);
	}
}
