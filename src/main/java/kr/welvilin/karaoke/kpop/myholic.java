/*
 * Activity that hosts MyHolicFragment and, on a new intent to the existing instance, has the
 * current fragment reset and query again; with no fragment shown nothing more happens.
 */
package kr.welvilin.karaoke.kpop;

import android.content.Intent;
import android.os.Bundle;

import kr.welvilin.karaoke.kpop.app.BaseActivity;
import kr.welvilin.karaoke.kpop.app.BaseFragment;

public class myholic extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addFragment(R.id.fragment1, new MyHolicFragment(), "fragment1");
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		BaseFragment displayFragment = getCurrentFragment();
		if (displayFragment != null)
		{
			displayFragment.resetAndQuery();
		}
	}
}
