package com.cauly.android.ad;

/**
 * Stand-in for the Cauly ad SDK (com.cauly.android.ad), which is not served as a jar: the ad
 * settings (obfuscated name). a(...) makes them the settings that AdViews use; the stand-in keeps
 * only the app code, since it asks no server and reloads nothing.
 */
public class au {
	static au current;

	String appCode;

	/** Sets the app code, the charge type, five string options, the reload interval and a flag. */
	public void a(String appCode, String charge, String option1, String option2, String option3, String option4, String option5, int reloadInterval, boolean flag) {
		this.appCode = appCode;
		current = this;
	}
}
