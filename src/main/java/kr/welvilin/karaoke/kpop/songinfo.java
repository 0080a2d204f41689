/*
 * Activity that hosts SongInfoFragment in its fragment1 container with no further setup of its
 * own.
 */
package kr.welvilin.karaoke.kpop;

import android.os.Bundle;

import kr.welvilin.karaoke.kpop.app.BaseActivity;

public class songinfo extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addFragment(R.id.fragment1, new SongInfoFragment(), "fragment1");
	}

}
