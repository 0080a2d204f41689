package kr.welvilin.karaoke.billing;

/**
 * The store's codes as the app reads them.
 */
public class Consts {

	/**
	 * The store's answer to a request; its number is the ordinal (0 RESULT_OK, 1
	 * RESULT_USER_CANCELED, ...).
	 */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		/**
		 * An unknown number is RESULT_ERROR.
		 */
		public static ResponseCode valueOf(int code) {
			return (code < 0 || code >= values().length) ? RESULT_ERROR : values()[code];
		}
	}

	/**
	 * The state of an order; its number is the ordinal.
	 */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		public static PurchaseState valueOf(int state) {
			return (state < 0 || state >= values().length) ? CANCELED : values()[state];
		}
	}
}
