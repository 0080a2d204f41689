/*
 * Pager adapter that keeps a list of TabInfo pages added through addTab and builds each page's
 * fragment from its class name and args when the pager asks. Count and titles are read from the
 * same list, so tabs need to be added before the pager queries them. findFragmentForPager finds an
 * already created page fragment by its switcher tag.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import kr.welvilin.karaoke.kpop.image.Logger;

public class PlayPagerAdapter extends FragmentPagerAdapter {
    /**
     * The tag is the source file name, read from the top frame of a freshly made exception.
     */
    static final String logTag = (new Exception()).getStackTrace()[0].getFileName();
    private final Context context;
    private final FragmentManager fragmentManager;
    /**
     * Raw list that only addTab fills, so every element is a TabInfo and the casts below hold.
     */
    private final ArrayList pages = new ArrayList();

    public PlayPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    // tag under which the pager adapter registers the fragment of a page
    private static String makeSwitcherTag(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    // returns new instance of fragment request by FragmentPagerAdapter
    @Override
    public Fragment getItem(int position) {
        Logger.debug(logTag, "getItem(...)" + position);
        TabInfo info = (TabInfo) pages.get(position);
        // Each call builds a new instance from the page's class name and args;
        // FragmentPagerAdapter only calls getItem when no fragment is registered under the page's
        // tag.
        return Fragment.instantiate(context, info.pageClass.getName(), info.pageArgs);
    }

    public Fragment findFragmentForPager(ViewPager pager, int position) {
        FragmentManager fm = fragmentManager;
        String tag = makeSwitcherTag(pager.getId(), position);
        // Null when the pager has not yet created the fragment for that position.
        return fm.findFragmentByTag(tag);
    }

    public void addTab(String pageTag, String pageTitle, Class pageClass, Bundle pageArgs) {
        TabInfo info = new TabInfo(pageTag, pageTitle, pageClass, pageArgs);
        pages.add(info);
        // onTabAdded receives the new size, one past the new tab's index: adding a third tab
        // passes 3.
        onTabAdded(pages.size());
    }

    /**
     * Empty hook here; subclasses can override it to react to each added tab.
     */
    public void onTabAdded(int position) {
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((TabInfo) pages.get(position)).getTitle();
    }
}
