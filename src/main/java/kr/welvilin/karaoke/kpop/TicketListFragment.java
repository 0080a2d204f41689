/*
 * Ticket purchase screen: it lists purchasable items from dataManager and shows the member's
 * current ticket details fetched by infoRequester. A tapped item becomes a market purchase, an ad
 * offer from the hosting PurchaseActivity, or a direct purchase record. The three extra DataCache
 * requesters share resultHandler, and handleResultCode dispatches server answers on their
 * defaultMsg key. Billing callbacks report each market purchase outcome through purchaseRequester.
 * initDataManagers and onActivityCreated must create the requesters before sendQuery2, item
 * selection or any billing callback uses them.
 */
package kr.welvilin.karaoke.kpop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import kr.welvilin.karaoke.billing.BillingService.RequestPurchase;
import kr.welvilin.karaoke.billing.BillingService.RestoreTransactions;
import kr.welvilin.karaoke.billing.Consts.PurchaseState;
import kr.welvilin.karaoke.billing.Consts.ResponseCode;
import kr.welvilin.karaoke.kpop.billing.PurchaseActivity;
import kr.welvilin.karaoke.kpop.billing.PurchaseListFragment;
import kr.welvilin.karaoke.kpop.data.DataCache;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.data.KPItemAdapter;
import kr.welvilin.karaoke.kpop.image.Logger;

public class TicketListFragment extends PurchaseListFragment {

	/**
	 * TAG is the name of the file holding this static initializer, "TicketListFragment.java",
	 * because element 0 of a fresh exception's stack trace is the current frame.
	 */
	static final String TAG = new Exception().getStackTrace()[0]
			.getFileName();
	KPItemAdapter ticketAdapter = null;
	/**
	 * Each requester is built once with the same resultHandler and login parameters, then
	 * refreshed in place on later calls.
	 */
	DataCache purchaseRequester = null;
	DataCache itemPurchaseRequester = null;
	/**
	 * Set in onAttach; startMarketPurchase hands the goods code to it.
	 */
	PurchaseActivity purchaseActivity;
	DataCache infoRequester = null;


	@Override
	public void sendQuery2() {
		super.sendQuery2();
		infoRequester.requestInfo(memberId, menuKey1, menuKey2,
				"TERM");
	}

	@Override
	public void applyLoginInfo() {
		super.applyLoginInfo();
	}

	@Override
	public void initDataManagers() {
		super.initDataManagers();
		Activity activity = this.getBaseActivity();
		Context context = activity.getApplicationContext();
		// infoRequester is created only once; later calls just copy the current login fields into
		// it, so the same instance survives a re-login.
		if (infoRequester == null) {
			infoRequester = new DataCache(context, resultHandler,
					countryManager, this.memberId, this.passType,
					this.serviceCode);
		} else {
			// refresh parameters
			infoRequester.memberId = this.memberId;
			infoRequester.passType = this.passType;
			infoRequester.serviceCode = this.serviceCode;
		}

	}

	/**
	 * Copies using_info, pay_date and valid_date from infoRequester's current item into their
	 * views. A null item changes nothing, and an empty or missing value leaves that view as it was
	 * rather than hiding it.
	 */
	void showTicketInfo() {
		KPItem info = infoRequester.getCurrentItem();

		if (info != null) {
			View v = this.getView().findViewById(R.id.txt_ticket_info);

			String s = info.getValue("using_info");
			if (!TextUtils.isEmpty(s)) {
				this.setTextOrHide(v, s);
			}

			v = this.getView().findViewById(R.id.txt_ticket_pay_date);
			s = info.getValue("pay_date");
			if (!TextUtils.isEmpty(s)) {
				this.setTextOrHide(v, s);
			}

			v = this.getView().findViewById(R.id.txt_ticket_valid_date);
			s = info.getValue("valid_date");
			if (!TextUtils.isEmpty(s)) {
				this.setTextOrHide(v, s);
			}
		}
	}

	/**
	 * Flips the detail panel between VISIBLE and GONE and swaps the arrow on txt_ticket_detail to
	 * match; if the panel is missing, both are left untouched.
	 */
	public void toggleDetailView() {
		Logger.info(TAG, this.logPrefix());
		View v = this.getView().findViewById(R.id.include_ticket_info);
		if (v != null) {
			
			// visible is the new state: true whenever the panel is not VISIBLE right now.
			boolean visible = v.getVisibility() == View.VISIBLE ? false : true;

			if(visible){
				v.setVisibility(View.VISIBLE);
			}
			else{
				v.setVisibility(View.GONE);
			}

			// drawable arrow
			v = this.getView().findViewById(R.id.txt_ticket_detail);

			TextView tv = (TextView) v;
			// getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
			// arrow; the other three are passed back unchanged.
			Drawable[] dd = tv.getCompoundDrawables();
			if (dd.length == 4) {
				if (visible) {
					dd[2] = this.loadDrawableById(R.drawable.btn_list_arrow_04);
				} else {
					dd[2] = this.loadDrawableById(R.drawable.btn_list_arrow_01);
				}
				tv.setCompoundDrawables(dd[0], dd[1], dd[2], dd[3]);
			}

		}
	}
	/**
	 * Buys the row at listPosition through the market. If the current item's passtype is Y, it
	 * instead shows dialog 17 with the duplicate-purchase message and stops.
	 */
	public void startMarketPurchase() {
		Logger.info(TAG, this.logPrefix()+ this.listPosition );

		KPItem info = dataManager.getCurrentItem();
		KPItem selectedItem = this.dataManager.getItems().get(this.listPosition);

		// Any failure in these debug dumps, a null info or item included, is swallowed so the
		// purchase path still continues.
		try {
			Logger.debug(TAG, "info - " + info.toIndentedString(2));
			Logger.debug(TAG, "list - " + selectedItem.toIndentedString(2));
		} catch (Exception e) {

		}

		if (info != null) {
			// passType keeps its previous value when the current item has no passtype.
			passType = info.getValue("passtype") == null ? passType : info
					.getValue("passtype");

			if ("Y".equalsIgnoreCase(info.getValue("passtype"))) {
				Bundle extra = new Bundle();
				extra.putString("message",
						this.getString(R.string.errmsg_buy_duplicate));
				this.getBaseActivity().showDialogWithBundle(
						17, extra);
				return;
			}

		}

		if (selectedItem != null) {
			String goodsCode = selectedItem.getValue("goodscode");

			purchaseActivity.purchase(goodsCode);

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// rootView is set before the base onCreateView, whose result is returned as this
		// fragment's view.
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_ticket,
				container, false);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Routes each server answer by its defaultMsg key; any other key only gets the progress
	 * hidden. defaultMsg must be non-null, and serverCode must be non-null whenever resultCode is
	 * 1, or equalsIgnoreCase throws.
	 */
	@Override
	public void handleResultCode(int resultCode, String defaultMsg,
			String serverCode, String serverMsg) {
		Logger.debug(TAG, "onKPnnnnQueryResult(...) " + resultCode + ", "
				+ defaultMsg + ", " + serverCode + ", " + serverMsg);

		// A result code of 0 keeps the progress showing; any other code hides it before dispatch.
		if (resultCode != 0) {
			this.hideProgress();
		}

		// dispatch
		if (defaultMsg.equalsIgnoreCase("KP_4000")
				|| defaultMsg.equalsIgnoreCase("KP_4001")) {

			// For KP_4000 and KP_4001 only, the base handler runs first and the point text is then
			// filled in on top.
			super.handleResultCode(resultCode, defaultMsg, serverCode,
					serverMsg);

			// Result 1 with server code 00000 writes point_info into the point view; an empty
			// point_info keeps the previous text.
			if (resultCode == 1
					&& serverCode.equalsIgnoreCase("00000")) {

				KPItem info = dataManager.getCurrentItem();

				if (info != null) {
					String pi = info.getValue("point_info");
					View v = findViewByIdSafe(R.id.txt_ticket_point);
					if (!TextUtils.isEmpty(pi)) {
						((TextView) v).setText(pi);
					}
				}

			} else if (resultCode != 0) {
				super.handleServerCode(resultCode, defaultMsg, serverCode,
						serverMsg);
			}

		} else if (defaultMsg.equalsIgnoreCase("KP_4010")
				|| defaultMsg.equalsIgnoreCase("KP_4011")) {

			// For KP_4010 and KP_4011, both this branch and any other nonzero result re-run
			// sendQuery2, so the ticket info is fetched again either way.
			if (resultCode == 1
					&& serverCode.equalsIgnoreCase("00000")) {
				this.sendQuery2();

				showAlert(getStringRes("alert_title_confirm"), serverMsg,
						getStringRes("alert_title_confirm"), null, null, null,
						true, null);

				this.setHostResult(
						2, (Intent) null);

			} else if (resultCode != 0) {
				this.sendQuery2();

				// Among the other failures, only server code 40050 shows an alert with the
				// server's message before the shared server-code handling.
				if (serverCode.equalsIgnoreCase("40050")) {
					showAlert(getStringRes("alert_title_confirm"), serverMsg,
							getStringRes("alert_title_confirm"), null, null,
							null, true, null);
				}
				super.handleServerCode(resultCode, defaultMsg, serverCode,
						serverMsg);
			}

		} else if (defaultMsg.equalsIgnoreCase("KP_4020")) {
			// KP_4020 decides which ticket panel shows: filled details on result 1 with 00000, the
			// no-info panel on other nonzero results; result 0 changes neither.
			if (resultCode == 1
					&& serverCode.equalsIgnoreCase("00000")) {

				showTicketInfo();
				this.setTicketInfoVisible(true);

			} else if (resultCode != 0) {

				super.handleServerCode(resultCode, defaultMsg, serverCode,
						serverMsg);
				this.setTicketInfoVisible(false);

			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a PurchaseActivity; any other host makes attaching
		// throw ClassCastException.
		purchaseActivity = (PurchaseActivity) activity;
	}

	@Override
	public void onRequestPurchaseResponse(RequestPurchase request,
			ResponseCode responseCode) {
		super.onRequestPurchaseResponse(request, responseCode);
		Logger.debug(TAG, "onRequestPurchaseResponse(...)"
				+ request.toString() + ","
				+ responseCode.toString());

		String productId = request.productId;
		// Maps the billing response to one letter for the server: RESULT_OK gives Y,
		// RESULT_USER_CANCELED gives D, and every other code stays N.
		String result = "N";

		if (responseCode == ResponseCode.RESULT_OK) {
			result = "Y";
		} else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
			result = "D";
		}

		// This is sent with an empty payload and the tags MARKET and I. purchaseRequester must
		// already exist, so onActivityCreated has to have run.
		purchaseRequester.sendPurchase(this.memberId, this.menuKey1,
				this.menuKey2, productId, "", result,
				"MARKET", "I");
	}

	@Override
	public void onRestoreTransactionsResponse(
			RestoreTransactions restoreTransactions, ResponseCode responseCode) {
		super.onRestoreTransactionsResponse(restoreTransactions, responseCode);
		Logger.debug(TAG, "onRestoreTransactionsResponse(...)"
				+ restoreTransactions.toString() + ","
				+ responseCode.toString());
	}

	@Override
	public void onPurchaseStateChange(PurchaseState purchaseState,
			String itemId, int quantity, long purchaseTime,
			String developerPayload) {
		super.onPurchaseStateChange(purchaseState, itemId, quantity,
				purchaseTime, developerPayload);
		Logger.debug(TAG, "onPurchaseStateChange(...)"
				+ purchaseState.toString() + "," + itemId + "," + quantity
				+ "," + purchaseTime + "," + developerPayload);

		// Every state change, whatever purchaseState holds, is reported as Y with the item id and
		// developer payload, tagged MARKET and U.
		purchaseRequester.sendPurchase(this.memberId, this.menuKey1,
				this.menuKey2, itemId, developerPayload, "Y",
				"MARKET",
				"U");
	}

	/**
	 * Records the click type through itemPurchaseRequester, then acts on it. MARKET starts a
	 * market purchase, four other types each open an ad through the PurchaseActivity, and one more
	 * type sends a purchase record at once. A null item does nothing, and an unmatched type is
	 * only recorded.
	 */
	public void selectItem(KPItem item) {
		Logger.debug(TAG, this.logPrefix());

		if (item != null) {

			String type = "";
			String goodsCode = "";
			if (item != null) {
				type = item.getValue("type");
				goodsCode = item.getValue("goodscode");
			}
			itemPurchaseRequester.sendItemClick(this.memberId, this.menuKey1,
					this.menuKey2, type);

			if ("MARKET".equalsIgnoreCase(type)) {
				this.startMarketPurchase();
			} else if ("TABJOY".equalsIgnoreCase(type)) {
				((PurchaseActivity) this.getBaseActivity()).showTabjoyAd();

			} else if ("ADDPOPCORN"
					.equalsIgnoreCase(type)) {
				((PurchaseActivity) this.getBaseActivity()).showAdPopcornAd();

			} else if ("TNKFACTORY"
					.equalsIgnoreCase(type)) {
				((PurchaseActivity) this.getBaseActivity()).showTnkFactoryAd();

			} else if ("METAPS".equalsIgnoreCase(type)) {
				((PurchaseActivity) this.getBaseActivity()).showMetapsAd();

			} else if ("HOLIC".equalsIgnoreCase(type)) {
				// This type skips market billing: the item's goods code goes straight to the
				// server, with empty payload and result.
				purchaseRequester.sendPurchase(this.memberId,
						this.menuKey1, this.menuKey2, goodsCode, "", "",
						"HOLIC",
						"I");
			}
		}
	}

	@Override
	public void sendQuery3(int position) {
		// Resets itemCount and sets currentPage to position, then has dataManager load items for
		// the current login and menu keys before the base query runs.
		this.itemCount = 0;
		this.currentPage = position;

		dataManager.loadItems(this.memberId, this.menuKey1, this.menuKey2);
		super.sendQuery3(position);
	}

	@Override
	public void onItemButtonClick(View view) {
		super.onItemButtonClick(view);

		String viewName = this.getResources().getResourceEntryName(
				view.getId());

		// The row position comes from the button's parent, so the button must sit directly inside
		// the row's view.
		int position = this.getListView().getPositionForView(
				(View) view.getParent());

		Logger.debug(TAG, logPrefix() + viewName + "," + position);

		KPItem item = this.dataManager.getItems().get(position);

		try {
			Logger.info(TAG, "list - " + item.toIndentedString(2));
		} catch (Exception e) {

		}
		this.selectItem(item);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// The adapter is built once over dataManager's item list and reused when the view is
		// created again.
		if (ticketAdapter == null) {
			ticketAdapter = new KPItemAdapter(this, R.layout.item_ticket,
					dataManager.getItems());
		}
		setAdapter(ticketAdapter);

		Activity activity = this.getBaseActivity();
		Context context = activity.getApplicationContext();

		// purchase requester
		if (purchaseRequester == null) {
			purchaseRequester = new DataCache(context, resultHandler,
					countryManager, this.memberId, this.passType,
					this.serviceCode);
		} else {
			// refresh parameters
			purchaseRequester.memberId = this.memberId;
			purchaseRequester.passType = this.passType;
			purchaseRequester.serviceCode = this.serviceCode;
		}

		// buy type history requester
		if (itemPurchaseRequester == null) {
			itemPurchaseRequester = new DataCache(context, resultHandler,
					countryManager, this.memberId, this.passType,
					this.serviceCode);
		} else {
			// refresh parameters
			itemPurchaseRequester.memberId = this.memberId;
			itemPurchaseRequester.passType = this.passType;
			itemPurchaseRequester.serviceCode = this.serviceCode;
		}

		// queryOnCreate is cleared before the base onActivityCreated so that call sees it.
		this.queryOnCreate = false;
		super.onActivityCreated(savedInstanceState);

		// Runs after the base setup, when the view exists; it flips the detail panel from its
		// layout state and sets the matching arrow.
		this.toggleDetailView();
		if (this.getBaseActivity() instanceof PurchaseActivity) {
			((PurchaseActivity) this.getActivity()).initPurchaseUI();
		}
	}

	/**
	 * Shows exactly one of ticket_info and ticket_no_info.
	 */
	public void setTicketInfoVisible(boolean visible) {
		Logger.info(TAG, this.logPrefix() + visible);
		if (visible) {
			this.getView().findViewById(R.id.ticket_info)
					.setVisibility(View.VISIBLE);
			this.getView().findViewById(R.id.ticket_no_info)
					.setVisibility(View.GONE);
		} else {
			this.getView().findViewById(R.id.ticket_info)
					.setVisibility(View.GONE);
			this.getView().findViewById(R.id.ticket_no_info)
					.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBillingSupported(boolean supported) {
		super.onBillingSupported(supported);

		Logger.debug(TAG, "onBillingSupported(...)" + supported);
	}

	@Override
	public void onClick(View v) {
		try {

			String viewName = this.getResourceName(v.getId());
			String className = v.getClass().getSimpleName();
			Logger.info(TAG, this.logPrefix() + viewName + ", " + className);

			// With no current item, getValue throws; the catch then skips both actions, while
			// super.onClick still runs for every view.
			KPItem item = dataManager.getCurrentItem();
			String urlPoint = item.getValue("url_point");
			switch (v.getId()) {

			case R.id.txt_ticket_detail:

				this.toggleDetailView();
				break;

			case R.id.txt_ticket_point:
				this.openUrl(urlPoint, "POST", false);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onClick(v);

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);

		String viewName = this.getResources().getResourceEntryName(
				view.getId());
		Logger.debug(TAG, logPrefix() + viewName + "," + position + "," + id);

		// position indexes dataManager's items directly, matching the list ticketAdapter was built
		// over.
		KPItem item = this.dataManager.getItems().get(position);
		try {
			Logger.info(TAG, "list - " + item.toIndentedString(2));
		} catch (Exception e) {

		}
		this.selectItem(item);
	}

}
