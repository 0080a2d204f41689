package net.metaps.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Metaps offer-wall SDK, which is not in the tree and can't be had. No file of
 * the first commit names its classes: the ticket list's METAPS item opens it through
 * PurchaseActivity.showMetapsAd, so it has that one call. It asks no server and opens nothing: an
 * open is only logged, and answers false.
 */
public class OfferWall {
	/**
	 * Opens the offer wall for the user that rewards are reported for; true when it opened.
	 */
	public static boolean show(Activity activity, String userId) {
		Log.i("Metaps", "offer wall for " + userId + ": stand-in, nothing opened");
		return false;
	}
}
