/*
 * Picks an action-bar helper by SDK level and defines the hooks an activity forwards to it. Each
 * hook by default does nothing, passes the inflater through unchanged, or returns true so the menu
 * is shown.
 */
package kr.welvilin.karaoke.kpop.actionbarcompat;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;

import kr.welvilin.karaoke.kpop.R;

abstract public class ActionBarCompat {
    protected Activity activity;
    protected com.c.a.a.a delegate = null;

    protected ActionBarCompat(Activity activity) {
        this.activity = activity;
    }
    
    public static ActionBarCompat create(Activity activity) {
        // SDK 14 and up gets the ICS helper, 11 to 13 the Honeycomb one, and anything lower the
        // legacy one; for example, SDK 12 yields ActionBarHoneycomb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new ActionBarIcs(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new ActionBarHoneycomb(activity);
        } else {
            return new ActionBarLegacy(activity);
        }
    }
    
    public ViewGroup getActionBarContainer() {
    	// Returns null when the current layout has no view with this id.
    	return (ViewGroup) activity.findViewById(R.id.actionbar_compat);
    }

    abstract public void setProgressVisible(boolean visible);
    
    public MenuInflater wrapMenuInflater(MenuInflater menuInflater) {
        return menuInflater;
    }    
    
    public void onCreate(Bundle savedInstance) { }
    
    public boolean onCreateOptionsMenu(Menu menu) {
		return true;        
    }    
    
    public void onPostCreate(Bundle savedInstanceState) { }
    
    protected void onTitleChanged(CharSequence title, int color) { }
}
