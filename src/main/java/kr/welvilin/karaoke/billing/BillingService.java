package kr.welvilin.karaoke.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;

import java.util.List;

import kr.welvilin.karaoke.billing.Consts.PurchaseState;
import kr.welvilin.karaoke.billing.Consts.ResponseCode;

/**
 * The app's link to the store's in-app billing. Each request goes to the store later, on the main
 * thread, and its answer to the Listener: whether billing is supported, the store's answer to a
 * purchase (and then a paid order's state), and the orders that a restore brings back.
 */
public class BillingService {

	/**
	 * Hears the store's answers (PurchaseActivity).
	 */
	public interface Listener {
		void onBillingSupported(boolean supported);

		void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

		void onPurchaseStateChange(PurchaseState purchaseState, String productId, int quantity, long purchaseTime, String developerPayload);

		void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode);
	}

	/**
	 * Whether the store can bill this app.
	 */
	class CheckBillingSupported implements Runnable {
		@Override
		public void run() {
			listener.onBillingSupported(store.isBillingSupported(packageName));
		}
	}

	/**
	 * A purchase of productId; the order keeps the app's payload.
	 */
	public class RequestPurchase implements Runnable {
		public final String productId;
		public final String developerPayload;

		RequestPurchase(String productId, String developerPayload) {
			this.productId = productId;
			this.developerPayload = developerPayload;
		}

		@Override
		public void run() {
			ResponseCode code = ResponseCode.valueOf(store.requestPurchase(packageName, productId, developerPayload));
			listener.onRequestPurchaseResponse(this, code);
			if (code == ResponseCode.RESULT_OK) {
				List<MarketBillingService.Order> orders = store.getOrders(packageName);
				reportOrder(orders.get(orders.size() - 1));
			}
		}

		@Override
		public String toString() {
			return "RequestPurchase " + productId + " " + developerPayload;
		}
	}

	/**
	 * Every order the app has made, reported again (after a new install).
	 */
	public class RestoreTransactions implements Runnable {
		@Override
		public void run() {
			for (MarketBillingService.Order order : store.getOrders(packageName)) {
				reportOrder(order);
			}
			listener.onRestoreTransactionsResponse(this, ResponseCode.RESULT_OK);
		}

		@Override
		public String toString() {
			return "RestoreTransactions " + packageName;
		}
	}

	final String packageName;
	final Listener listener;
	final MarketBillingService store;
	final Handler handler = new Handler(Looper.getMainLooper());

	public BillingService(Context context, Listener listener) {
		this.packageName = context.getPackageName();
		this.listener = listener;
		this.store = MarketBillingService.connect(context);
	}

	void reportOrder(MarketBillingService.Order order) {
		listener.onPurchaseStateChange(PurchaseState.valueOf(order.state), order.productId, 1, order.purchaseTime, order.developerPayload);
	}

	public void checkBillingSupported() {
		handler.post(new CheckBillingSupported());
	}

	public void requestPurchase(String productId, String developerPayload) {
		handler.post(new RequestPurchase(productId, developerPayload));
	}

	public void restoreTransactions() {
		handler.post(new RestoreTransactions());
	}

	/**
	 * Answers still on their way are dropped.
	 */
	public void close() {
		handler.removeCallbacksAndMessages(null);
	}
}
