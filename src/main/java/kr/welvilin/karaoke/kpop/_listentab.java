/*
 * Deprecated pager activity that adds two ListenListFragment tabs after the base setup. Each tab
 * receives a KPItem under "KPOP_LISTITEM" that carries the menu keys m1 and m2 and the listen
 * menu's name.
 */
package kr.welvilin.karaoke.kpop;

import android.os.Bundle;

import kr.welvilin.karaoke.kpop.app.BaseTabsPagerActivity;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Logger;

@Deprecated
public class _listentab extends BaseTabsPagerActivity {

	static final String TAG = new Exception().getStackTrace()[0].getFileName();

	@Override
	public void onPageScrollStateChanged(int state) {
		Logger.info(TAG, this.getLogPrefix() + state);
		super.onPageScrollStateChanged(state);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle args = new Bundle();

		String title = this.getString(R.string.MENU_LISTEN_TIMELINE);
		// Title and key use the same string, so each tab's key equals its label.
		String key = this.getString(R.string.MENU_LISTEN_TIMELINE);
		KPItem item = new KPItem();
		item.putValue("m1", "MENU_LISTEN");
		item.putValue("m2", "LISTEN_TIMELINE");
		item.putValue("menu_name", this.getString(R.string.MENU_LISTEN));
		args = new Bundle();
		args.putParcelable("KPOP_LISTITEM", item);

		// Tabs appear in the order added: timeline first, then top 100.
		pagerAdapter.addTab(title, key, ListenListFragment.class, args);
		title = this.getString(R.string.MENU_LISTEN_TOP100);
		key = this.getString(R.string.MENU_LISTEN_TOP100);
		item = new KPItem();
		item.putValue("m1", "MENU_LISTEN");
		item.putValue("m2", "LISTEN_TOP100");
		item.putValue("menu_name", this.getString(R.string.MENU_LISTEN));
		args = new Bundle();
		args.putParcelable("KPOP_LISTITEM", item);

		pagerAdapter.addTab(title, key, ListenListFragment.class, args);
	}
}
