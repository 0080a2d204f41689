/*
 * Search results activity: it passes the launch intent to handleIntent, reads type, m1 and m2 from
 * the app_data bundle, and adds a listen or sing list fragment. A later intent re-runs
 * handleIntent and makes the current fragment reset and query, unless it repeats the current
 * search query.
 */
package kr.welvilin.karaoke.kpop;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import kr.welvilin.karaoke.kpop.app.BaseActivity;
import kr.welvilin.karaoke.kpop.app.BaseFragment;
import kr.welvilin.karaoke.kpop.image.Logger;

public class search extends BaseActivity {
	
	static final String fileName = new Exception().getStackTrace()[0].getFileName();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
    	
        handleIntent( intent );
    	
    	Bundle extras = null;
    	if (intent != null) {
    		// app_data is the bundle a search request attaches to its intent; without it the
    		// inherited type, m1 and m2 keep their values.
    		extras = intent.getBundleExtra( "app_data" );
    	}
    	
    	if (extras != null) {
			type = extras.getString("type");
			m1 = extras.getString("m1");
			m2 = extras.getString("m2");
    	}

        Logger.info( fileName, getLogPrefix() + type + ", " + m1 + ", " + m2 );
        
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // A LISTEN substring in either code picks ListenListFragment, otherwise SingListFragment;
        // m1 = MENU_LISTEN gives the listen list.
        if (m1.indexOf("LISTEN") > -1 || m2.indexOf("LISTEN") > -1) {   //듣기리스트
        	ft.add( R.id.fragment1, new ListenListFragment(), "fragment1" );
        }
        else {
        	ft.add( R.id.fragment1, new SingListFragment(), "fragment1" );       //노래방리스트
        }

        ft.commit();
    }
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		// Skip repeating the same search query
		if (!Intent.ACTION_SEARCH.equals( getIntent().getAction() )
				|| !getIntent().getStringExtra( SearchManager.QUERY ).equalsIgnoreCase( intent.getStringExtra( SearchManager.QUERY ) ))
		{
			// The check compares against the intent already held, ignoring letter case, so the
			// same words differently cased count as a repeat.
			handleIntent( intent );

			Logger.info(fileName, getLogPrefix());

			super.onNewIntent(intent);

			BaseFragment displayFragment = getCurrentFragment();
			if (displayFragment != null)
			{
				displayFragment.resetAndQuery();
			}
		}
	}

}
