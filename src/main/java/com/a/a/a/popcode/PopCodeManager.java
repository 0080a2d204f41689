/*
 * Limits popcode requests to a 30-minute window that starts at first use. requestPopCode reads, or
 * records, the first-use time through PopcodeStorage. It then either tells the listener the time
 * has expired or starts a PopcodeClient with the configured values, user id and listener. Because
 * the window is measured from the time stored on the first call, every request after the window
 * ends is reported as expired.
 */
package com.a.a.a.popcode;

import android.content.Context;
import android.util.Log;

import com.renbetix.sdk.api.PopCodeListener;

public class PopCodeManager implements PopCodeListener {

	PopCodeListener listener = null;
	private PopcodeConfig config = new PopcodeConfig();
	private Context context;

	public PopCodeManager(String rewardKey, String sessionID, String userID,
			Context context, PopCodeListener listener) {
		this.config.setNameValue(sessionID, rewardKey);
		this.config.setUserId(userID);
		this.context = context;

		setListener(listener);
	}

	public void requestPopCode() {
		PopcodeClient popcodeClient = new PopcodeClient();

		long execTime = getFirstUseTime();

		// 30 minutes after the first use
		if (System.currentTimeMillis() > (execTime + 1800000L)) {

			Log.d("[POPCODE]", "You can not get popcode, Time expired ( 30 mins )");

			onTimeExpired(execTime);
		} else {
			try {
				Log.d("[POPCODE]", "You can get popcode");

				popcodeClient.start(context, config.getValue(), config
						.getName(), config.getUserId(), listener);
			} catch (Exception e) {
				// Failures while starting the client are printed and swallowed, so the listener
				// receives nothing.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Results do not pass through this method; the caller's listener is the one requestPopCode
	 * hands to PopcodeClient.
	 */
	@Override
	public void onResult(String service, String title, String message,
			String code) {
	}

	@Override
	public void onTimeExpired(long java_time) {

		if (listener != null) {
			listener.onTimeExpired(java_time);
		}
	}

	public void setListener(PopCodeListener listener) {
		this.listener = listener;
	}

	public long getFirstUseTime() {
		PopcodeStorage popcodeStorage = PopcodeStorage.create(context);

		long execTime = popcodeStorage.getExecTime();

		// A stored value of 0 means no time has been recorded yet. The first call saves the
		// current time, so that call always falls inside the window.
		if (execTime == 0L) {
			execTime = System.currentTimeMillis();
			popcodeStorage.saveExecTime(execTime);
		}

		return execTime;
	}
}
