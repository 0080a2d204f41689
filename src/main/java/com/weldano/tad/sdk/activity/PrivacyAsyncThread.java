package com.weldano.tad.sdk.activity;

import com.weldano.tad.sdk.AdAction;
import com.weldano.tad.sdk.AdEvent;
import com.weldano.tad.sdk.AdSession;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.PolicyMode;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.exception.AdException;
import com.weldano.tad.sdk.policy.AdInfo;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

/**
 * The privacy screen's worker. InitializeSdkContextProperties reads the terms and asks the server
 * for its decision, then shows the terms or closes. InitializeBannerContextProperties sends the
 * user's decision to the policy server, applies the answer (or, without one, stores the decision
 * locally) and closes; the refusal of a user who had not agreed is only stored.
 */
class PrivacyAsyncThread extends Thread {
	final PrivacyDialogActivity owner;
	private final BlockingQueue queue;

	PrivacyAsyncThread(PrivacyDialogActivity owner, String name, BlockingQueue queue) {
		super(name);
		this.owner = owner;
		this.queue = queue;
	}

	private void post(AdEvent event) {
		owner.messageHandler.sendEmptyMessage(event.ordinal());
	}

	private void prepareTerms() {
		AdSession holder = SdkContext.getStateHolder();
		SdkContext.getInstance().fetchPolicy(owner.activity, holder, owner.privacyContent.getType());
		if (holder.result) {
			owner.privacyContent.doDecision(owner.activity, owner.requestSender);
		}
		post(holder.result ? AdEvent.ShowPrivacyDialog : AdEvent.Close);
	}

	private void sendDecision() {
		AdInfo info = null;
		PolicyMode mode = SdkContext.getInstance().getMode2();
		try {
			// a choice the device keeps by itself (no consent, none for 15 days or for good) is
			// stored as it is, without the server's answer
			if (mode != PolicyMode.None && mode != PolicyMode.NoneAfter15User && mode != PolicyMode.NoneUnlimitDateUser) {
				info = SdkContext.getInstance().getPolicy(owner.activity, true, false, true);
			}
		} catch (IOException e) {
			Logger.error("!E0044: decision not sent", e);
		} catch (AdException e) {
			Logger.error("!E0170: decision answer", e);
		}
		owner.privacyContent.finish(owner.activity, info);
		post(AdEvent.Close);
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				AdAction action = (AdAction) queue.take();
				Logger.debug("$Asynchronizer.dialog:" + action);
				if (action == AdAction.Exit) {
					break;
				}
				switch (action) {
				case InitializeSdkContextProperties:
					prepareTerms();
					break;
				case InitializeBannerContextProperties:
					sendDecision();
					break;
				default:
					break;
				}
			}
		} catch (InterruptedException e) {
			Logger.debug("$Asynchronizer.dialog ends");
		}
	}
}
