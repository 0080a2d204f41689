/*
 * Places a downloaded bitmap as a compound drawable on one side of a TextView. A null bitmap
 * changes nothing.
 */
package kr.welvilin.karaoke.kpop.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

class TextViewCallback implements BitmapCallback {

	TextViewCallback(Context context, TextView view, DrawablePosition pos) {
		this.context = context;
		this.view = view;
		this.position = pos;
	}

	@Override
	public void onBitmapLoaded(Object token, Bitmap bitmap) {
		if (bitmap != null) {
			@SuppressWarnings("deprecation")
			Drawable dr = new BitmapDrawable(context.getResources(), bitmap);

			if (dr != null) {    		
				// Bounds take the drawable's intrinsic size, because setCompoundDrawables draws
				// with the bounds already set.
				dr.setBounds(new Rect(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight()));
	    		// Indexes 0 to 3 are left, top, right, bottom, and the sides not chosen keep their
	    		// current drawables.
	    		Drawable[] drawables = view.getCompoundDrawables();
	    		
	    		// A null position matches no branch, so the existing drawables are set back
	    		// unchanged.
	    		if ( position == DrawablePosition.left )
	    		{
	    			drawables[0] = dr;
			    } else if ( position == DrawablePosition.top )
	    		{
			    	drawables[1] = dr;
			    } else if ( position == DrawablePosition.right )
	    		{
			    	drawables[2] = dr;
			    } else if ( position == DrawablePosition.bottom ){
			    	drawables[3] = dr;
			    }
			    view.setCompoundDrawables( drawables[0] , drawables[1] , drawables[2] , drawables[3] );
			}
		}
	}

	private final Context context;
	private final TextView view;
	private final DrawablePosition position;
	
}
