/*
 * Dialog button handler that, for an item with a goodscode, flags the activity, refreshes the
 * fragment's list and sends a purchase request built from the fragment's member id and menu keys.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;
import android.text.TextUtils;

import kr.welvilin.karaoke.kpop.data.KPItem;

class GoodsPurchaseListener implements DialogInterface.OnClickListener {
	final BaseFragment fragment;
	private final KPItem item;

	GoodsPurchaseListener(BaseFragment fragment, KPItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null item or an empty goodscode makes the click do nothing.
		if (item == null) {
			return;
		}
		final String goodscode = item.getValue("goodscode");
		if (!TextUtils.isEmpty(goodscode)) {
			fragment.setActivityFlag(true);
			fragment.refreshList();
			fragment.listDataManager.sendPurchase(fragment.memberId, fragment.menuKey1, fragment.menuKey2, goodscode, "", "", "HOLIC", "I");
		}
	}
}
