/*
 * Bases activities on an ActionBarCompat helper chosen for the running SDK, and forwards
 * lifecycle, title and options-menu callbacks to it alongside each superclass call. The menu
 * passed to onCreateOptionsMenu is kept so that later calls can find and toggle items by id. Until
 * that call runs, lookups return null. On pre-Honeycomb builds, toggling an item also shows or
 * hides the view with the same id inside the compat bar container.
 */
package kr.welvilin.karaoke.kpop.actionbarcompat;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import kr.welvilin.karaoke.app.SongActivity;

abstract public class ActionBarActivity2 extends SongActivity {
	static final String sourceFileName = new Exception().getStackTrace()[0].getFileName();
    final ActionBarCompat compat;
    Menu optionsMenu;
    
    public ActionBarActivity2() {
        // The helper is built in the constructor, before onCreate, so every forwarded callback
        // finds it ready.
        compat = ActionBarCompat.create(this);	
        optionsMenu = null;
    }
    
    protected MenuItem setMenuItemVisible(int id, boolean visible) {
    	ActionBarCompat compat = getCompat();
    	MenuItem rc = findMenuItem(id);
    	if (rc != null) {
    		rc.setVisible(visible);
    		rc.setEnabled(visible);
    	}
    	if (!hasHoneycomb) {
	    	ViewGroup bar = compat.getActionBarContainer();
	    	View indicator = bar.findViewById(id);
	    	if (indicator != null) {
	    		if (visible) {
	    			indicator.setVisibility(View.VISIBLE);
	    		} else {
	    			// GONE rather than INVISIBLE, so the bar's other views take up the freed
	    			// space.
	    			indicator.setVisibility(View.GONE);
	    		}
	    	}
    	}
    	return rc;
    }
    
    @Override
    public MenuInflater getMenuInflater() {        
        return compat.wrapMenuInflater(super.getMenuInflater());
    }
    
    protected MenuItem findMenuItem(int id) {
    	return (optionsMenu == null) ? null : optionsMenu.findItem(id); 
    }    
    
    public ActionBarCompat getCompat() {
    	return compat;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	compat.onCreate(savedInstanceState);
    }    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	boolean rc = false;    	    	
        // The bitwise OR runs both calls, compat first, even when the first one already returned
        // true.
        rc |= compat.onCreateOptionsMenu(menu);        
        rc |= super.onCreateOptionsMenu(menu);
        optionsMenu = menu;
        return rc;
    }
        
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        compat.onPostCreate(savedInstanceState);
    }
    
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        compat.onTitleChanged(title, color);
        super.onTitleChanged(title, color);
    }
    
    public void hideActionBar() {
    	if ((hasHoneycomb) && (getActionBar() != null)) {
    		android.app.ActionBar bar = getActionBar();
    		bar.hide();  
    	}
    }
}
