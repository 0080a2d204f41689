/*
 * Activity that, once created, places a new EulaFragment into the fragment1 container under the
 * tag "fragment1".
 */
package kr.welvilin.karaoke.kpop;

import android.os.Bundle;

import kr.welvilin.karaoke.kpop.app.BaseActivity;

public class eula extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.replaceFragment(R.id.fragment1, new EulaFragment(), 
				"fragment1");
	}

}
