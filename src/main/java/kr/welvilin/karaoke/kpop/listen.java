/*
 * Playback activity that hosts ListenFragment and, after creation, hides the search menu item
 * while showing the share item.
 */
package kr.welvilin.karaoke.kpop;

import android.os.Bundle;

import kr.welvilin.karaoke.kpop.app.PlayActivity;

public class listen extends PlayActivity {
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        addFragment(R.id.fragment1, new ListenFragment(), "fragment1");
	    }

	    @Override
	    protected void onPostCreate(Bundle savedInstanceState)
	    {
	    	super.onPostCreate(savedInstanceState);
	    	
	    	// Done after the base onPostCreate, so these visibility settings follow whatever the
	    	// base class does there.
	    	setMenuItemVisible(R.id.menu_search, false);
	    	setMenuItemVisible(R.id.menu_share, true);
	    }

}
