/*
 * Lists notices. sendQuery3 requests the full notice list, a NoticeListAdapter built over the data
 * manager's items displays it, and tapping a row opens notice through an intent built from this
 * fragment's data.
 */
package kr.welvilin.karaoke.kpop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import kr.welvilin.karaoke.kpop.app.BaseListFragment;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.data.NoticeListAdapter;
import kr.welvilin.karaoke.kpop.image.Logger;

public class NoticeListFragment extends BaseListFragment {

	static final String fileName = new Exception().getStackTrace()[0].getFileName();

	NoticeListAdapter noticeAdapter = null;

	@Override
	public void applyLoginInfo() {
		super.applyLoginInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void handleResultCode(int status, String krCode, String resultCode, String resultMessage) {
		super.handleResultCode(status, krCode, resultCode, resultMessage);
	}

	@Override
	public void sendQuery3(int nextPageNo) {
		// The paging counters are reset and currentPage is recorded, but queryNoticeList takes no
		// page number, so every page request asks for the same list.
		itemCount = 0;
		currentPage = nextPageNo;

		dataManager.queryNoticeList(memberId, menuKey1, menuKey2);
		super.sendQuery3(nextPageNo);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// The adapter is created once per fragment instance, over the list dataManager.getItems()
		// returns at that moment, and is attached before the base setup runs.
		if (noticeAdapter == null) {
			noticeAdapter = new NoticeListAdapter(this, R.layout.item_notice, dataManager.getItems());
		}
		setAdapter(noticeAdapter);

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String resourceEntryName = getResources().getResourceEntryName(view.getId());
		Logger.info(fileName, logPrefix() + resourceEntryName + "," + position + "," + id);
		super.onItemClick(parent, view, position, id);

		// position is used directly as an index into dataManager.getItems(); the item is only
		// logged below.
		KPItem item = dataManager.getItems().get(position);
		try {
			Logger.info(fileName, "list - " + item.toIndentedString(2));
		} catch (Exception e2) {}

		// createIntentWithData builds the intent for the notice activity, carrying whatever data
		// the base fragment adds.
		Intent i = createIntentWithData(notice.class);
		startActivity(i);
	}

}
