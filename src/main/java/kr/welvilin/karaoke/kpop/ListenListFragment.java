package kr.welvilin.karaoke.kpop;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import kr.welvilin.karaoke.kpop.app.BaseListFragment;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.data.KpopListAdapter;
import kr.welvilin.karaoke.kpop.image.Logger;

/**
 * The recordings of a menu (m1, m2), of a member (type UID), of a song (type SONG) or of a
 * search, a page at a time. A row opens listen, and so do its hit and heart counts; the singer's
 * picture opens the singer's holic page; the arrow opens the recording's context menu; the lock
 * of the member's own recording asks, in the refresh dialog, to make it public or private, and
 * the list is loaded again once the server has changed it.
 */
public class ListenListFragment extends BaseListFragment {

	static final String fileName = new Exception().getStackTrace()[0].getFileName();

	KpopListAdapter recordAdapter = null;
	AlertDialog lockDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The adapter keeps the list object dataManager holds, which the replies fill.
		if (recordAdapter == null) {
			recordAdapter = new KpopListAdapter(this, R.layout.item_record, dataManager.getItems());
		}
		setAdapter(recordAdapter);

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void sendQuery3(int nextPageNo) {
		// itemCount stays 0 until the page arrives, so scrolling asks for no other page meanwhile.
		itemCount = 0;
		currentPage = nextPageNo;

		KPItem list = getListItem();
		String type = (list == null) ? null : list.getValue("type");
		String uid = (list == null) ? null : list.getValue("uid");
		String songId = (list == null) ? null : list.getValue("song_id");
		dataManager.queryRecordList(memberId, menuKey1, menuKey2, type, uid, songId, SingListFragment.searchQuery(getBaseActivity()), nextPageNo);
		super.sendQuery3(nextPageNo);
	}

	/**
	 * Shows the progress. Called by the refresh dialog's yes (ListRefreshClickListener) while the
	 * dialog still shows, it first sends the lock change the dialog asked about.
	 */
	@Override
	public void refreshList() {
		if (lockDialog != null && lockDialog.isShowing()) {
			lockDialog = null;
			KPItem item = dataManager.getItems().get(listPosition);
			listDataManager.updateRecord(memberId, menuKey1, menuKey2, item.getValue("record_id"), "Y".equalsIgnoreCase(item.getValue("is_on")) ? "N" : "Y");
		}
		super.refreshList();
	}

	@Override
	public void handleResultCode(int status, String opcode, String resultCode, String resultMessage) {
		super.handleResultCode(status, opcode, resultCode, resultMessage);

		// A recording changed: the list is loaded again from its first page.
		if (status == 1 && "KP_1410".equals(opcode)) {
			resetAndQuery();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);

		startActivity(createIntentWithData(listen.class));
	}

	@Override
	public void onItemButtonClick(View view) {
		super.onItemButtonClick(view);

		KPItem item = dataManager.getItems().get(listPosition);
		Logger.info(fileName, logPrefix() + item.getValue("record_id"));

		if (view.getId() == R.id.image) {
			handleContextItem(R.id.context_go_holic);
		} else if (view.getId() == R.id.hit || view.getId() == R.id.heart) {
			startActivity(createIntentWithData(listen.class));
		} else if (view.getId() == R.id.lock && memberId.length() > 0 && memberId.equals(item.getValue("uid"))) {
			lockDialog = new AlertDialog.Builder(getBaseActivity())
					.setTitle(getStringRes("alert_title_confirm"))
					.setMessage("Y".equalsIgnoreCase(item.getValue("is_on")) ? R.string.msg_record_set_private : R.string.msg_record_set_public)
					.setPositiveButton(R.string.btn_title_yes, new ListRefreshClickListener(this))
					.setNegativeButton(R.string.btn_title_no, new NoOpClickListener(this))
					.show();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);

		menu.setHeaderTitle(dataManager.getItems().get(listPosition).getValue("title"));
		getBaseActivity().getMenuInflater().inflate(R.menu.context_record, menu);
	}
}
