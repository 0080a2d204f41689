/*
 * Hosts the play fragments in a ViewPager with a title-strip indicator, styled in onCreate.
 * PlayPagerAdapter supplies the pages, and the indicator passes page changes to this activity,
 * which only logs them. getCurrentFragment prefers the base class's answer and otherwise asks the
 * adapter for the fragment on the pager's current page.
 */
package kr.welvilin.karaoke.kpop.app;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator2;

import kr.welvilin.karaoke.kpop.R;
import kr.welvilin.karaoke.kpop.image.Logger;

public class BaseTabsPagerActivity extends BaseAdActivity3 implements
	ViewPager.OnPageChangeListener {
	
	/**
	 * The source file name of this class, read from a stack frame during static initialization.
	 */
	static final String logTag = new Exception().getStackTrace()[0].getFileName();
	
	protected PlayPagerAdapter pagerAdapter;
	protected ViewPager viewPager;
	protected PageIndicator pageIndicator;

	@Override
	public BaseFragment getCurrentFragment() {
		// Any exception in either lookup, including a page fragment that is not a BaseFragment,
		// gives null, so callers must handle null.
		BaseFragment currentFragment = null;
		try {
			currentFragment = super.getCurrentFragment();
			if (currentFragment == null) {
				final int currentPage = viewPager.getCurrentItem();
				currentFragment = (BaseFragment) pagerAdapter.findFragmentForPager(viewPager, currentPage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			currentFragment = null;
		}
		return currentFragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Logger.info(logTag, new StringBuilder(String.valueOf(getLogPrefix())).append(position).toString());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Logger.info(logTag, new StringBuilder(String.valueOf(getLogPrefix())).append(state).toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info(logTag, getLogPrefix());
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navitab);
		
		pagerAdapter = new PlayPagerAdapter(this, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);

		final TitlePageIndicator2 tabsIndicator = (TitlePageIndicator2) findViewById(R.id.indicator);
		this.pageIndicator = tabsIndicator;
		tabsIndicator.setViewPager(viewPager);
		// Page changes reach this activity through the indicator, which was given the pager just
		// above.
		pageIndicator.setOnPageChangeListener(this);

		// The heights below are in dp and are multiplied by density to get pixels; e.g. 3 dp at
		// density 2.0 is 6 px.
		final float displayDensity = getResources().getDisplayMetrics().density;

		 tabsIndicator.setBackgroundColor(getColorValue(R.color.bg_solid_black));
		 tabsIndicator.setFooterColor(getColorValue(R.color.bg_solid_orange));
		 tabsIndicator.setFooterLineHeight(1 * displayDensity);
		 tabsIndicator.setFooterIndicatorHeight(3 * displayDensity);
		 tabsIndicator.setFooterIndicatorStyle(com.viewpagerindicator.o.Underline);
		 tabsIndicator.setTextColor(getColorValue(R.color.body_text_2));
		 tabsIndicator.setSelectedColor(getColorValue(R.color.body_text_1));
		 tabsIndicator.setSelectedBold(true);
		 tabsIndicator.setClipPadding(-50);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onItemChanged() {
		Logger.debug(logTag, getLogPrefix());		
		super.onItemChanged();
	}
}
