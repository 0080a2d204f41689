package kr.welvilin.karaoke.kpop;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import kr.welvilin.karaoke.kpop.app.BaseListFragment;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.data.SongListAdapter;

/**
 * The songs of a menu (m1, m2), of an artist (type ARTIST) or of a search, a page at a time: a
 * row opens sing, its arrow the song's context menu and its movie button the song's video.
 */
public class SingListFragment extends BaseListFragment {

	SongListAdapter songAdapter = null;

	/**
	 * The words searched for when the host was opened by a search (ACTION_SEARCH), else null.
	 */
	static String searchQuery(Activity host) {
		Intent intent = host.getIntent();
		if (intent != null && Intent.ACTION_SEARCH.equals(intent.getAction())) {
			return intent.getStringExtra(SearchManager.QUERY);
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The adapter keeps the list object dataManager holds, which the replies fill.
		if (songAdapter == null) {
			songAdapter = new SongListAdapter(this, R.layout.item_song, dataManager.getItems());
		}
		setAdapter(songAdapter);

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void sendQuery3(int nextPageNo) {
		// itemCount stays 0 until the page arrives, so scrolling asks for no other page meanwhile.
		itemCount = 0;
		currentPage = nextPageNo;

		KPItem list = getListItem();
		String type = (list == null) ? null : list.getValue("type");
		String artistId = (list == null) ? null : list.getValue("artist_id");
		dataManager.querySongList(memberId, menuKey1, menuKey2, type, artistId, searchQuery(getBaseActivity()), nextPageNo);
		super.sendQuery3(nextPageNo);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);

		startActivity(createIntentWithData(sing.class));
	}

	@Override
	public void onItemButtonClick(View view) {
		super.onItemButtonClick(view);

		if (view.getId() == R.id.movie) {
			openVodUrl();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);

		menu.setHeaderTitle(dataManager.getItems().get(listPosition).getValue("title"));
		getBaseActivity().getMenuInflater().inflate(R.menu.context_song, menu);
	}
}
