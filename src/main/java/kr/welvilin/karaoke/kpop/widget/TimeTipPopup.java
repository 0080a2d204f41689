/*
 * Popup that shows a mm:ss time in a centered, black, 100 by 60 pixel text view. showAt records
 * whether display was requested and then either shows the popup horizontally centered at the
 * anchor's vertical offset in its window, or dismisses it. updateTime rewrites the text only while
 * that request flag is true, and the popup also acts as a touch listener that dismisses it.
 */
package kr.welvilin.karaoke.kpop.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class TimeTipPopup extends PopupWindow implements View.OnTouchListener {
    static final String ___sourceFile___ = new Exception().getStackTrace()[0].getFileName();
    
	TextView timeText = null;
	boolean  showing  = false;
	Context	 context  = null;

	public TimeTipPopup(Context context) {
		super(context);

		this.context  = context;
		this.timeText = new TextView(context);
		this.timeText.setGravity(Gravity.CENTER);
		this.timeText.setText("00:00");
		this.timeText.setWidth(100);
		this.timeText.setHeight(60);
		this.timeText.setBackgroundColor(Color.BLACK);
		
		// The popup size matches the text view size so the text fills it.
		this.setContentView(this.timeText);
		this.setWidth(100);
		this.setHeight(60);
		this.setAnimationStyle(android.R.style.Animation_InputMethod);
	}
	
	public void updateTime(int msecs) {
		
		if(this.timeText == null) return;
		if(this.showing == false) return;
		
		// For 125400 ms: minute 2, second 5400 / 1000 = 5, shown as 02:05; minutes are not
		// wrapped, so 3600000 ms shows 60:00.
		int minute = msecs / 60000;
		int second = (msecs % 60000) / 1000;
		
		String timeString = String.format("%02d:%02d", minute, second);
		this.timeText.setText(timeString);
	}
	
	public void showAt(View anchor, boolean isShow) {
		
		try {
			// Set before the view walk, so isShowRequested reports the request even if a later
			// step throws and is swallowed below.
			this.showing = isShow;
			
            int x = 0;
            int y = 0;
            boolean found = false;

            View v = anchor;
            final View root = v.getRootView();
            // Sum the offsets up to the root view; v ends as the root's direct child
            while (!found) {
                x += v.getLeft();
                y += v.getTop();
                v = (View) v.getParent();
                if (root == v) {
                    found = true;
                }
            }
        
            if(isShow) {
            	// The anchor's summed top offset becomes the popup's distance from the top of the
            	// window.
            	this.showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, y);
            } else {
    			this.dismiss();
            }
		} catch (Exception e) {
			// just ignore
		}
	}
	
	public boolean isShowRequested() {
		return this.showing;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dismiss();
		// Returns false so the touch is not consumed here.
		return false;
	}
}
