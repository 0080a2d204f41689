package kr.welvilin.karaoke.kpop.app;

import android.os.Bundle;

/**
 * One page of a PlayPagerAdapter: its tag, title, fragment class and that fragment's arguments.
 */
class TabInfo {
	final String tag;
	final String title;
	final Class pageClass;
	final Bundle pageArgs;

	TabInfo(String tag, String title, Class pageClass, Bundle pageArgs) {
		this.tag = tag;
		this.title = title;
		this.pageClass = pageClass;
		this.pageArgs = pageArgs;
	}

	CharSequence getTitle() {
		return title;
	}
}
