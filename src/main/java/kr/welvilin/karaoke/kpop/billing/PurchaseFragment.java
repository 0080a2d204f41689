package kr.welvilin.karaoke.kpop.billing;

import kr.welvilin.karaoke.billing.BillingService;
import kr.welvilin.karaoke.billing.BillingService.RequestPurchase;
import kr.welvilin.karaoke.billing.BillingService.RestoreTransactions;
import kr.welvilin.karaoke.billing.Consts.PurchaseState;
import kr.welvilin.karaoke.billing.Consts.ResponseCode;
import kr.welvilin.karaoke.kpop.app.BaseFragment;

/**
 * A screen that sells goods. Its PurchaseActivity passes the store's answers on to these
 * callbacks, which the screen overrides to record them.
 */
public class PurchaseFragment extends BaseFragment implements BillingService.Listener {

	@Override
	public void onBillingSupported(boolean supported) {
	}

	@Override
	public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode) {
	}

	@Override
	public void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) {
	}

	@Override
	public void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode) {
	}
}
