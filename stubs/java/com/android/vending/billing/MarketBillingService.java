package com.android.vending.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Play store's in-app billing, which can't be had here. It is a store
 * whose buyer does not pay: billing is supported, and every purchase is answered
 * RESULT_USER_CANCELED, so no order is made. Only test code, in this package, makes a store whose
 * buyer pays (store); then a purchase is answered RESULT_OK and kept as an order of the app, and
 * getOrders gives the app's orders back. Answers come back before the call returns.
 */
public class MarketBillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int PURCHASED = 0;

	/**
	 * One order: what an app sold, when, with the app's payload, and its state.
	 */
	public static class Order {
		public final String packageName;
		public final String productId;
		public final String developerPayload;
		public final long purchaseTime;
		public final int state = PURCHASED;

		Order(String packageName, String productId, String developerPayload, long purchaseTime) {
			this.packageName = packageName;
			this.productId = productId;
			this.developerPayload = developerPayload;
			this.purchaseTime = purchaseTime;
		}
	}

	/**
	 * The store that connect answers with.
	 */
	static MarketBillingService store = new MarketBillingService(false);

	final boolean buyerPays;
	final List<Order> orders = new ArrayList<Order>();

	MarketBillingService(boolean buyerPays) {
		this.buyerPays = buyerPays;
	}

	public static MarketBillingService connect(Context context) {
		return store;
	}

	public boolean isBillingSupported(String packageName) {
		return true;
	}

	/**
	 * Asks the buyer to pay for productId: RESULT_OK and a new order when paid, else
	 * RESULT_USER_CANCELED.
	 */
	public synchronized int requestPurchase(String packageName, String productId, String developerPayload) {
		if (!buyerPays) {
			return RESULT_USER_CANCELED;
		}
		orders.add(new Order(packageName, productId, developerPayload, System.currentTimeMillis()));
		return RESULT_OK;
	}

	/**
	 * The orders of the app, oldest first.
	 */
	public synchronized List<Order> getOrders(String packageName) {
		List<Order> found = new ArrayList<Order>();
		for (Order order : orders) {
			if (order.packageName.equals(packageName)) {
				found.add(order);
			}
		}
		return found;
	}
}
