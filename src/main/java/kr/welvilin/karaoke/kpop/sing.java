/*
 * Playback activity that hosts SingFragment and, after creation, hides both the search and share
 * menu items.
 */
package kr.welvilin.karaoke.kpop;

import android.os.Bundle;

import kr.welvilin.karaoke.kpop.app.PlayActivity;

public class sing  extends PlayActivity {
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        addFragment(R.id.fragment1, new SingFragment(), "fragment1");
	    }


	    @Override
	    protected void onPostCreate(Bundle savedInstanceState)
	    {
	    	super.onPostCreate(savedInstanceState);
	    	
	    	// Unlike listen, the share item stays hidden here as well.
	    	setMenuItemVisible(R.id.menu_search, false);
	    	setMenuItemVisible(R.id.menu_share, false);
	    }

}
