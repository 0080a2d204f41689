package kr.welvilin.karaoke.kpop.data;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The user's country (upper-case ISO code, "KR", "CN", ...) and language. The country is that of
 * the mobile network, else of the SIM, else of the default locale; it is kept for all instances.
 */
public class CountryManager {
	static String countryCode = null;

	public CountryManager(Context context) {
		String code = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			code = tm.getNetworkCountryIso();
			if (TextUtils.isEmpty(code)) {
				code = tm.getSimCountryIso();
			}
		} catch (Exception e) {
		}
		if (!TextUtils.isEmpty(code)) {
			countryCode = code.toUpperCase(Locale.US);
		}
	}

	public static String getCountryCode() {
		return countryCode != null ? countryCode : Locale.getDefault().getCountry().toUpperCase(Locale.US);
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
