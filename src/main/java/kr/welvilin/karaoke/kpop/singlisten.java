/*
 * Passes the launch intent to handleIntent, reads type, m1 and m2 from the intent's extras, then
 * adds the matching player fragment. On a later intent that does not repeat the current search
 * query, it re-runs handleIntent and has the current fragment reset and query again.
 */
package kr.welvilin.karaoke.kpop;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import kr.welvilin.karaoke.kpop.app.BaseFragment;
import kr.welvilin.karaoke.kpop.app.PlayActivity;
import kr.welvilin.karaoke.kpop.image.Logger;

/**
 * Playback screen that picks the listen or sing player from the request's m1 and m2. Either
 * player needs a PlayActivity host: its dialog 21, its song file and the pause for a call.
 */
public class singlisten extends PlayActivity {
    
	static final String fileName = new Exception().getStackTrace()[0].getFileName();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras;
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        
        handleIntent( intent );
        
        extras = null;
        if (intent != null) {
            // Unlike search, which reads the app_data bundle, this takes the intent's top-level
            // extras.
            extras = intent.getExtras();
	}
        
        if (extras != null) {
        	type = extras.getString("type");
			m1 = extras.getString("m1");
			m2 = extras.getString("m2");
        }
        
        Logger.info( fileName, getLogPrefix() + type + ", " + m1 + ", " + m2 );

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // A LISTEN substring in m1 or m2 picks ListenFragment, else SingFragment; either is added
        // without a tag, unlike the fragment1 tag used elsewhere.
        if (m1.indexOf("LISTEN") > -1 || m2.indexOf("LISTEN") > -1)
            ft.add( R.id.fragment1, new ListenFragment() );
        else            
            ft.add( R.id.fragment1, new SingFragment() );

        ft.commit();
    }


    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
	
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }

   
    @Override
	protected void onNewIntent(Intent intent)
	{
		// Skip repeating the same search query
		if (!Intent.ACTION_SEARCH.equals( getIntent().getAction() )
				|| !getIntent().getStringExtra( SearchManager.QUERY ).equalsIgnoreCase( intent.getStringExtra( SearchManager.QUERY ) ))
		{
			// Runs only when the held intent is not a search, or its query differs, ignoring case,
			// from the new one.
			handleIntent( intent );

            Logger.info( fileName, getLogPrefix() );
			
			super.onNewIntent(intent);

			BaseFragment displayFragment = getCurrentFragment();
			if (displayFragment != null)
			{
				displayFragment.resetAndQuery();
			}
		}
	}

}
