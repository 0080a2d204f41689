package kr.welvilin.karaoke.kpop.billing;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import kr.welvilin.karaoke.billing.BillingService;
import kr.welvilin.karaoke.billing.BillingService.RequestPurchase;
import kr.welvilin.karaoke.billing.BillingService.RestoreTransactions;
import kr.welvilin.karaoke.billing.Consts.PurchaseState;
import kr.welvilin.karaoke.billing.Consts.ResponseCode;
import kr.welvilin.karaoke.kpop.app.BaseAdActivity3;
import kr.welvilin.karaoke.kpop.image.Logger;

/**
 * Base of the screens that sell tickets (ticketlist, ticketinfo): goods are bought from the store
 * through BillingService, whose answers arrive in the four billing callbacks, and free tickets are
 * earned on the ad SDKs' offer walls.
 */
public class PurchaseActivity extends BaseAdActivity3 implements BillingService.Listener {

	static final String FILE_NAME = new Exception().getStackTrace()[0].getFileName();

	/**
	 * Set in the app's preferences once the store's orders have been restored.
	 */
	static final String RESTORED_KEY = "billing_restored";

	protected BillingService billingService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		billingService = new BillingService(this, this);
	}

	@Override
	protected void onDestroy() {
		billingService.close();
		super.onDestroy();
	}

	/**
	 * Asks whether the store can bill; the answer comes to onBillingSupported.
	 */
	public void initPurchaseUI() {
		billingService.checkBillingSupported();
	}

	/**
	 * A product the store can be asked for.
	 */
	public boolean checkProduct(String sku) {
		return !TextUtils.isEmpty(sku);
	}

	/**
	 * Asks the store to sell goodsCode: its answer comes to onRequestPurchaseResponse, and a paid
	 * order's to onPurchaseStateChange.
	 */
	public void purchase(String goodsCode) {
		Logger.debug(FILE_NAME, getMethodName() + goodsCode);

		if (checkProduct(goodsCode)) {
			billingService.requestPurchase(goodsCode, null);
		}
	}

	SharedPreferences getBillingPrefs() {
		return getSharedPreferences(getPackageName(), 0);
	}

	/**
	 * The first time billing is supported, the orders made before (another install) are restored.
	 */
	@Override
	public void onBillingSupported(boolean supported) {
		if (supported && !getBillingPrefs().getBoolean(RESTORED_KEY, false)) {
			billingService.restoreTransactions();
		}
	}

	@Override
	public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode) {
		Logger.debug(FILE_NAME, getMethodName() + request + "," + responseCode);
	}

	@Override
	public void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode) {
		if (responseCode == ResponseCode.RESULT_OK) {
			getBillingPrefs().edit().putBoolean(RESTORED_KEY, true).commit();
		}
	}

	@Override
	public void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) {
		Logger.debug(FILE_NAME, getMethodName() + purchaseState + "," + itemId);
	}

	/**
	 * Tapjoy's offer wall, connecting first when no connection was made yet.
	 */
	public void showTabjoyAd() {
		if (com.tapjoy.d.a() == null) {
			initTapjoy();
		}
		showTapjoyAd();
	}

	/**
	 * AdPopcorn's popicon, which opens its offer page.
	 */
	public void showAdPopcornAd() {
		showAdPopcorn();
	}

	public void showTnkFactoryAd() {
		showTnkAd();
	}

	public void showMetapsAd() {
		net.metaps.sdk.OfferWall.show(this, adKey);
	}
}
