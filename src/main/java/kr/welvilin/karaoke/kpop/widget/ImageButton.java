/*
 * An ImageView built with the platform image button style and made focusable; the shorter
 * constructors chain to the three-argument one, so every path sets both.
 */
package kr.welvilin.karaoke.kpop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageButton extends ImageView {

    public ImageButton(Context context) {
        this(context, null);
    }

    public ImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public ImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
    }
    
    @Override
    protected boolean onSetAlpha(int alpha) {
    	// Returning false tells the framework this view does not apply alpha itself.
    	return false;
    }
}
