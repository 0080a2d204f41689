package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Stand-in for ViewPagerIndicator's PageIndicator (the library is served only as an apklib): an
 * indicator that follows a ViewPager, with the members the app (kpop BaseTabsPagerActivity, navitab)
 * calls.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * The listener the pager's callbacks are passed on to.
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Redraws after the pages' titles changed.
	 */
	void refresh();
}
