package kr.welvilin.karaoke.kpop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import kr.welvilin.karaoke.kpop.app.BaseListFragment;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.data.ThumbnailListAdapter;
import kr.welvilin.karaoke.kpop.image.Logger;

/**
 * The entries of a menu (m1, m2), a page at a time. A row or its arrow opens the entry by its
 * type, as home's tiles do: a list opens the listen or sing list, a song sing, a record listen, a
 * notice the notice, and any other entry the tabs of its own entries (navitab).
 */
public class NaviListFragment extends BaseListFragment {

	static final String fileName = new Exception().getStackTrace()[0].getFileName();

	ThumbnailListAdapter thumbnailAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The adapter keeps the list object dataManager holds, which the replies fill.
		if (thumbnailAdapter == null) {
			thumbnailAdapter = new ThumbnailListAdapter(this, R.layout.item_thumbnail, dataManager.getItems());
		}
		setAdapter(thumbnailAdapter);

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void sendQuery3(int nextPageNo) {
		// itemCount stays 0 until the page arrives, so scrolling asks for no other page meanwhile.
		itemCount = 0;
		currentPage = nextPageNo;

		// "SING" in either key selects the karaoke menu, as navitab chooses.
		if (menuKey1.indexOf("SING") > -1 || menuKey2.indexOf("SING") > -1) {
			dataManager.loadSingMenu(1, menuKey1, menuKey2, "", String.valueOf(nextPageNo));
		} else {
			dataManager.loadMenu(1, menuKey1, menuKey2, "", String.valueOf(nextPageNo));
		}
		super.sendQuery3(nextPageNo);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);

		openEntry();
	}

	@Override
	public void onItemButtonClick(View view) {
		super.onItemButtonClick(view);

		openEntry();
	}

	/**
	 * Opens the entry at listPosition; song, record and notice entries carry their id under the
	 * key their screen reads.
	 */
	void openEntry() {
		KPItem item = dataManager.getItems().get(listPosition);
		String type = item.getValue("type") == null ? "" : item.getValue("type");
		String m1 = item.getValue("m1") == null ? "" : item.getValue("m1");
		String m2 = item.getValue("m2") == null ? "" : item.getValue("m2");
		Logger.info(fileName, logPrefix() + type + ", " + m1 + ", " + m2);

		Class<?> screen;
		if ("list".equalsIgnoreCase(type)) {
			if (m1.equalsIgnoreCase("MENU_LISTEN") || m2.equalsIgnoreCase("MENU_LISTEN")) {
				screen = listenlist.class;
			} else {
				screen = singlist.class;
			}
		} else if ("song".equalsIgnoreCase(type)) {
			item.putValue("song_id", item.getValue("id"));
			screen = sing.class;
		} else if ("record".equalsIgnoreCase(type)) {
			item.putValue("record_id", item.getValue("id"));
			screen = listen.class;
		} else if ("notice".equalsIgnoreCase(type)) {
			item.putValue("notice_id", item.getValue("id"));
			screen = notice.class;
		} else {
			screen = navitab.class;
		}
		startActivity(createIntentWithData(screen));
	}
}
