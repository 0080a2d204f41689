/*
 * BaseAdActivity3 activity that hosts NoticeListFragment in its fragment1 container and adds
 * nothing else.
 */
package kr.welvilin.karaoke.kpop;

import android.os.Bundle;

import kr.welvilin.karaoke.kpop.app.BaseAdActivity3;

public class noticelist extends BaseAdActivity3 {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addFragment(R.id.fragment1, new NoticeListFragment(), "fragment1");
	}
}
