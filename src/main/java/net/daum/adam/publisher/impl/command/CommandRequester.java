package net.daum.adam.publisher.impl.command;

import net.daum.adam.publisher.impl.AdLog;

/**
 * Records the user's answer to the location consent prompt; runs on the "AgreeCommandThread".
 */
class CommandRequester implements Runnable {
	final AdCommandTask task;
	private final boolean agreed;

	CommandRequester(AdCommandTask task, boolean agreed) {
		this.task = task;
		this.agreed = agreed;
	}

	@Override
	public void run() {
		AdLog.log("AdCommandTask", "[RequestCommandRunnable] consent " + agreed);
		task.setConsent(agreed);
	}
}
