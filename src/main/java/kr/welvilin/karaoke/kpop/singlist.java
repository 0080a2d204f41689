/*
 * BaseAdActivity3 activity hosting SingListFragment; each new intent delivered to the running
 * instance is logged, handed to the base class, then triggers resetAndQuery on the displayed
 * fragment if one exists.
 */
package kr.welvilin.karaoke.kpop;

import android.content.Intent;
import android.os.Bundle;

import kr.welvilin.karaoke.kpop.app.BaseAdActivity3;
import kr.welvilin.karaoke.kpop.app.BaseFragment;
import kr.welvilin.karaoke.kpop.image.Logger;

public class singlist extends BaseAdActivity3 {
    
    static final String fileName = new Exception().getStackTrace()[0].getFileName();
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		addFragment(R.id.fragment1, new SingListFragment(), "fragment1");
	}

	@Override
	protected void onNewIntent(Intent intent) {
        Logger.info( fileName, getLogPrefix() );
		// Called before the refresh, so whatever the base class does with the intent is done by
		// then.
		super.onNewIntent(intent);

		BaseFragment displayFragment = getCurrentFragment();
		if (displayFragment != null) {
			displayFragment.resetAndQuery();
		}
	}		
}
