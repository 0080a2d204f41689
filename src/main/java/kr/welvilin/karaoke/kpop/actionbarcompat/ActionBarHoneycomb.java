/*
 * Keeps the activity's options menu from onCreateOptionsMenu and uses it to swap the refresh
 * item's action view between a progress indicator and none.
 */
package kr.welvilin.karaoke.kpop.actionbarcompat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import kr.welvilin.karaoke.kpop.R;

public class ActionBarHoneycomb extends ActionBarCompat {
    private View progressView = null;
    private Menu menu;
    protected ActionBarHoneycomb(Activity activity) {
        super(activity);
    }

    @SuppressLint("NewApi")
	@Override
    public void setProgressVisible(boolean visible) {    	
		// Does nothing until the menu has been created, or when the menu has no refresh item.
		if (menu != null) {
	    	MenuItem refresh = this.menu.findItem(R.id.menu_refresh);		    	
			if (refresh != null) {
			    if(visible) {
			    	// The progress view is inflated once and reused for every later show.
			    	if (progressView == null) {
			    		LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
			    		progressView = inflator.inflate(R.layout.actionbar_indeterminate_progress, null);
			    	}
			    	refresh.setActionView(progressView);
			    } else refresh.setActionView(null);
		    }
		}
    }    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    protected Context getContext() {
    	// Overridable so subclasses can inflate the progress view with another context.
    	return activity;
    }
}
