/*
 * Activity that hosts ProfileFragment in its fragment1 container, the same fragment the login
 * activity hosts.
 */
package kr.welvilin.karaoke.kpop;

import android.os.Bundle;

import kr.welvilin.karaoke.kpop.app.BaseActivity;

public class profile  extends BaseActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addFragment(R.id.fragment1, new ProfileFragment(), "fragment1");
	}
}
