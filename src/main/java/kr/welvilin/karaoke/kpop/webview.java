/*
 * Plain activity that puts a WebViewFragment into R.id.fragment1 under the tag fragment1 when it
 * is created.
 */
package kr.welvilin.karaoke.kpop;

import android.os.Bundle;

import kr.welvilin.karaoke.kpop.app.BaseActivity;

public class webview extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		addFragment(R.id.fragment1 , new WebViewFragment(), "fragment1");
	}
	
}
