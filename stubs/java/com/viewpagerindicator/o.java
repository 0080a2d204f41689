package com.viewpagerindicator;

/**
 * Stand-in for ViewPagerIndicator's indicator style (IndicatorStyle; the library is served only as
 * an apklib): what TitlePageIndicator draws under the current title.
 */
public enum o {
	None, Underline
}
