/*
 * Base fragment showing a paged list bound to a caller-supplied adapter, with a loading footer, a
 * detail block and a progress view. setAdapter must run before the list methods, because it stores
 * the adapter, list view and footer that refreshItemDetail, sendQuery3 and onScroll use. The first
 * page (sendQuery3 with 1) is requested either in onActivityCreated or in onResume, depending on
 * queryOnCreate. Scrolling to the bottom requests the next page until currentPage reaches
 * totalPages. A query result with code 1 runs refreshItemDetail, which reads total_page and drops
 * the footer on the last page. Clicks, long clicks and selections only record listPosition and
 * reload preferences.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.welvilin.karaoke.kpop.R;
import kr.welvilin.karaoke.kpop.WebContentListener;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Logger;

public class BaseListFragment extends BaseFragment implements
	AbsListView.OnScrollListener, 
	AdapterView.OnItemClickListener, 
	AdapterView.OnItemLongClickListener, 
	AdapterView.OnItemSelectedListener,
	WebContentListener {
	
	/**
	 * The source file name of this class, read from the first stack frame of an exception built
	 * during static initialization.
	 */
	static final String logTag = new Exception().getStackTrace()[0].getFileName();
	
	/**
	 * Size of the data manager's list as of the last refreshItemDetail; while it is zero, onScroll
	 * requests no page.
	 */
	protected int itemCount = 0;
	/**
	 * Page count from the current item's total_page; it stays zero until refreshItemDetail first
	 * runs, which keeps onScroll idle.
	 */
	protected int totalPages = 0;
	/**
	 * Page last requested, counting from 1; onScroll increments it before each next-page request.
	 */
	protected int currentPage = 1;

	/**
	 * The adapter, list view and footer are all set by setAdapter and are null before it runs.
	 */
	private ArrayAdapter adapter = null;
	private ListView listView = null;
	private View footerView = null;
	
	/**
	 * Brings paging and the detail block in line with the data manager's current item and redraws
	 * the list; does nothing when there is no current item.
	 */
	public void refreshItemDetail() {
		Logger.info(logTag, logPrefix());
		
		final KPItem item = dataManager.getCurrentItem();
		final ArrayList list = dataManager.getItems();
		
		if(item != null){
			// A null or non-numeric total_page makes parseInt throw, which leaves count at 1, so
			// the list is treated as a single page.
			int count = 1;
			try {
				count = Integer.parseInt(item.getValue("total_page"));
			} catch (NumberFormatException e) { }
			totalPages = count;
			
			final String urlImage = item.getValue("url_img");
			loadImage((ImageView) findViewByIdSafe(R.id.img_special), urlImage);
			
			View detailView = null;
			// Falls back to rootView when getView() still returns null.
			if (getView() != null) {
				detailView = getView().findViewById(R.id.include_detail);
			} else {
				detailView = rootView.findViewById(R.id.include_detail);
			}
			if (detailView != null) {
				// The detail block is visible only when url_img is non-empty; a null or empty
				// value hides it.
				if (!TextUtils.isEmpty(urlImage)) {
					detailView.setVisibility(View.VISIBLE);
				} else {
					detailView.setVisibility(View.GONE);
				}
			}
			
			if (list != null) {
				itemCount = list.size();
				
				// On the last page the footer is removed so no loading row stays; e.g. total_page
				// 3 with currentPage 3 removes it. The footer count check skips removal once it is
				// gone.
				if (totalPages == currentPage) {
					if (getListView().getFooterViewsCount() > 0) {
						getListView().removeFooterView(footerView);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * Opens the url_vod of the item at listPosition in an external viewer if it is an http or
	 * https URL, and otherwise shows an error toast; a null URL does nothing.
	 */
	public void openVodUrl() {
		Logger.info(logTag, logPrefix());

		final KPItem item = dataManager.getItems().get(listPosition);
		try {
			// Dumping the item is only for the debug log, so any failure is ignored.
			Logger.debug(logTag, "list - " + item.toIndentedString(2));
		} catch (Exception e) {}

		final String url = item.getValue("url_vod");
		String videoId = "";
		if (url != null) {
			try {
				// The v parameter is read only for the warning log below; a parse failure leaves
				// it empty.
				videoId = Uri.parse(url).getQueryParameter("v");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (URLUtil.isNetworkUrl(url)) {
				final Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(url));
				startActivity(intent);
			} else {
				showToast(R.string.errmsg_url_vod, Toast.LENGTH_SHORT);
			}
			Logger.warn(logTag, "open vod - " + videoId + "," + url);
		}
	}

	@Override
	public void refreshList() {
		super.refreshList();
		// Shows the progress view after the base refresh; hideProgress hides it again.
		setProgressHidden(false);
	}

	@Override
	public void hideProgress() {
		super.hideProgress();
		setProgressHidden(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * 목록 뷰를 생성한다.
	 */
	public ListView setAdapter(ArrayAdapter adapter) {
		// Needs rootView to exist: binds android.R.id.list to the adapter, adds the footer,
		// registers this fragment for scroll, click and long-click events, and sets the empty
		// view.
		Logger.info(logTag, new StringBuilder(String.valueOf(logPrefix())).append(adapter).toString());
		
		this.adapter = adapter;

		listView = (ListView) rootView.findViewById(android.R.id.list);
		
	    // footer
		footerView = getBaseActivity().getLayoutInflater().inflate(R.layout.list_footer, null, false);
		// The footer is added before setAdapter, which older Android versions require for footer
		// views.
		listView.addFooterView(footerView);
	    
	    listView.setFastScrollEnabled(true);
	    listView.setOnScrollListener(this);
	    listView.setOnItemClickListener(this);
	    listView.setOnItemLongClickListener(this);
	    listView.setAdapter(this.adapter);
	    listView.setFastScrollEnabled(true);
	    listView.setEmptyView(rootView.findViewById(android.R.id.empty));
	    
	    return listView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Guards the log line against a null result Intent.
		final String dataString = (data != null) ? data.toString() : null;
		Logger.info(logTag, new StringBuilder(String.valueOf(logPrefix())).append(requestCode).append(", ").append(resultCode).append(", ").append(dataString).toString());
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 2 returning result 2 restarts from page 1, but only when the fragment queries on
		// create.
		switch (requestCode) {
		case 2:
			if (resultCode == 2) {
				if (queryOnCreate){
					sendQuery3(1);
				}
			}
			break;
		}
	}
	
	@Override
	public void handleResultCode(int resultCode, String guid, String uri, String result) {
		Logger.error(logTag, "onKPnnnnQueryResult(...) " + resultCode + ", " + guid + ", " + uri + ", " + result);
		
		// Result code 1 updates paging and the detail block before the base class handles the same
		// result.
		switch (resultCode) {
		case 1:
			refreshItemDetail();
			break;
		}
		
		super.handleResultCode(resultCode, guid, uri, result);
	}
	
	@Override
	public void resetAndQuery() {
		Logger.info(logTag, logPrefix());
		
		// After the base reset, flags the activity, rereads the intent data and then requests page
		// 1, so the request uses the fresh intent data.
		super.resetAndQuery();
		setActivityFlag(true);
		readIntentData();
		
		sendQuery3(1);
	}
	
	/**
	 * Only page 1 has an effect here: it clears the data manager and redraws the emptied list; any
	 * other page number is only logged.
	 */
	public void sendQuery3(final int nrow) {
		Logger.debug(logTag, "sendQuery(...)" + nrow);
		
		if (nrow == 1) {
			dataManager.reset();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Finds the row of a button through the button's parent view and records it in listPosition.
	 * For the arrow button it then opens the list's context menu, which onCreateContextMenu builds
	 * for that position.
	 */
	public void onItemButtonClick(View view) {
		final String resName = getResources().getResourceEntryName(view.getId());
		final int position = getListView().getPositionForView((View) view.getParent());
		
		Logger.info(logTag, new StringBuilder(String.valueOf(logPrefix())).append(resName).append(",").append(position).toString());
		
		this.listPosition = position;
		reloadPreferences();
		
		switch (view.getId()) {
		case R.id.arrow:
			getListView().showContextMenu();
			break;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.info(logTag, new StringBuilder(String.valueOf(logPrefix())).append(getTag()).append(":").append(savedInstanceState).toString());
		
		// Hides the detail block until refreshItemDetail decides from url_img; getView() is not
		// null-checked here, so this must run after onCreateView.
		final View detailView = getView().findViewById(R.id.include_detail);
		if (detailView != null) {
			detailView.setVisibility(View.GONE);
		}
		
		super.onActivityCreated(savedInstanceState);
		
		// The query is sent here only when queryOnCreate is set. Otherwise onResume() sends it.
		if (queryOnCreate){
			sendQuery3(1);
		}
	}
	
	/**
	 * true hides the progress view, false shows it.
	 */
	public void setProgressHidden(boolean hidden) {
		// Does nothing when the fragment has no view or the layout has no progress widget.
		if (getView() != null) {
			final View progressView = getView().findViewById(R.id.progress);
			if (progressView != null) {
				if (hidden) {
					progressView.setVisibility(View.GONE);
				} else {
					progressView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, 
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// Logs the row recorded in listPosition and reloads preferences after the base class fills
		// the menu.
		final String resName = getResourceName(view.getId());

		Logger.info(logTag, new StringBuilder(String.valueOf(logPrefix())).append(listPosition).append(", ").append(resName).toString());
		reloadPreferences();
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		final String resName = getResources().getResourceEntryName(view.getId());
		
		Logger.info(logTag, new StringBuilder(String.valueOf(logPrefix())).append(resName).append(",").append(position).append(",").append(id).toString());
		// Records the tapped row for later menu actions; a plain tap opens nothing.
		this.listPosition = position;
		reloadPreferences();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> av, View view, int position, long id) {
		final String resName = getResources().getResourceEntryName(view.getId());
		
		Logger.info(logTag, new StringBuilder(String.valueOf(logPrefix())).append(resName).append(",").append(position).append(",").append(id).toString());
		this.listPosition = position;
		reloadPreferences();
		// Returning true consumes the long press.
		return true;
	}

	@Override
	public void onItemSelected(AdapterView<?> av, View view, int position, long id) {
		final String resName = getResources().getResourceEntryName(view.getId());
		
		Logger.info(logTag, new StringBuilder(String.valueOf(logPrefix())).append(resName).append(",").append(position).append(",").append(id).toString());
		this.listPosition = position;
		reloadPreferences();
	}

	@Override
	public void onNothingSelected(AdapterView<?> av) {
		Logger.info(logTag, new StringBuilder(String.valueOf(logPrefix())).append(av.toString()).toString());
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Next-page loading needs a known item count and page count, the last row visible and
		// pages left. Example: 20 items plus one footer give totalItemCount 21; first row 11 with
		// 10 visible gives 21, so with currentPage 1 of 3 page 2 is requested.
		if (itemCount > 0 && totalPages > 0 && 
				firstVisibleItem + visibleItemCount == totalItemCount && 
				currentPage < totalPages) {
			// itemCount from the last refreshItemDetail must equal the rows now in the list,
			// footers excluded; if they differ, no page is requested.
			if (itemCount == totalItemCount - getListView().getFooterViewsCount()) {
				if (footerView.getVisibility() != View.VISIBLE) {
					footerView.setVisibility(View.VISIBLE);					
				}
				// 다음 페이지 자동 로딩
				sendQuery3(++currentPage);
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onResume() {
		Logger.info(logTag, logPrefix());
		super.onResume();
		
		// The list is set up here and torn down in onPause().
		registerForContextMenu(rootView.findViewById(android.R.id.list));
		// Without queryOnCreate, every resume requests page 1 again, which clears the loaded list.
		if(!queryOnCreate){
			sendQuery3(1);
		}
	}
	
	@Override
	public void onPause() {
		Logger.info(logTag, logPrefix());
		super.onPause();
		// Matches the registration in onResume.
		unregisterForContextMenu(rootView.findViewById(android.R.id.list));
	}
}
