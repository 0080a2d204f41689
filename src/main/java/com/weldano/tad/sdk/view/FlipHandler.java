/*
 * Handles what-0 messages whose object is the flipper's current view, counting flips and either
 * posting the flipper's flip runnable again or sending the flipper's completion message once
 * maxCount rounds are done.
 */
package com.weldano.tad.sdk.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FlipHandler extends Handler {
	int flipCount;
	final BannerFlipper flipper;

	FlipHandler(BannerFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null || msg.what != 0) {
			return;
		}

		// A message for a view that is no longer current is stale, so every pending message for
		// that view is dropped.
		if (msg.obj != flipper.getCurrentView()) {
			removeMessages(msg.what, msg.obj);
			return;
		}

		// Clears the remaining what-0 messages so only one flip is pending at a time.
		removeMessages(msg.what);

		boolean bDelayed = true;

		// 모든 자식 뷰를 한 바퀴 보여주면 노출 횟수를 늘리고, 최대 횟수에 도달하면 완료를 알립니다.
		if (++flipCount >= flipper.getChildCount()) {
			// With 3 children, the third counted flip makes flipCount 3, which ends the round and
			// resets it to 0.
			flipCount = 0;

			if (++flipper.exposureCount < flipper.maxCount) {
				for (int i = 0, count = flipper.getChildCount(); i < count; i++) {
					View componentView = flipper.getChildAt(i);
					if (componentView instanceof BannerComponent) {
						BannerComponent c = (BannerComponent) componentView;
						c.startFlip();
					}
				}
			} else {
				// Not posting again leaves the flipper on its current child.
				bDelayed = false;

				if (flipper.message != null) {
					Message.obtain(flipper.message).sendToTarget();
				}
			}
		}

		if (bDelayed) {
			post(flipper.flipRunnable);
		}
	}
}
