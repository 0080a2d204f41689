/*
 * BaseAdActivity3 activity hosting NaviListFragment; a new intent to the running instance is
 * logged, passed to the base class, and then makes the displayed fragment reset and run its query
 * again.
 */
package kr.welvilin.karaoke.kpop;

import android.content.Intent;
import android.os.Bundle;

import kr.welvilin.karaoke.kpop.app.BaseAdActivity3;
import kr.welvilin.karaoke.kpop.app.BaseFragment;
import kr.welvilin.karaoke.kpop.image.Logger;

public class navilist extends BaseAdActivity3 {
    
    static final String fileName = new Exception().getStackTrace()[0].getFileName();
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addFragment(R.id.fragment1, new NaviListFragment(), "fragment1");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
        // Logs with the file-name tag before the base class takes the intent.
        Logger.info( fileName, getLogPrefix() );
		super.onNewIntent(intent);

		BaseFragment displayFragment = getCurrentFragment();
		if (displayFragment != null) {
			displayFragment.resetAndQuery();
		}
	}
}
