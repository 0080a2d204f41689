/*
 * Keeps one shared record of the user's privacy-terms state (approval date, last popup date,
 * policy version, URL, flag and a PolicyMode), loads it from external storage, decides whether the
 * terms popup should appear, and writes outcomes back. fetchPolicy drives setup: a permission
 * check, manifest and phone details via initProperties, then prepareTerms, which loads storage and
 * runs decidePopup to choose a mode. Server calls go through requestPolicyFromServer with this
 * singleton as both data source and listener. applyDecision handles parsed policy info, and
 * onEndResponse routes a finished request to applyLocalMode or applyRemoteResponse. persistPolicy
 * writes according to the current mode, so callers often set a mode, persist, then set the final
 * mode.
 */
package com.weldano.tad.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.weldano.tad.sdk.config.SdkConfig;
import com.weldano.tad.sdk.config.StorageKey;
import com.weldano.tad.sdk.exception.AdException;
import com.weldano.tad.sdk.net.PolicyClient;
import com.weldano.tad.sdk.net.NetworkUtil;
import com.weldano.tad.sdk.policy.AdInfo;
import com.weldano.tad.sdk.policy.PolicyDataSource;
import com.weldano.tad.sdk.policy.PolicyRequest;
import com.weldano.tad.sdk.policy.PolicyRequestListener;
import com.weldano.tad.sdk.policy.PolicyStateProvider;
import com.weldano.tad.sdk.policy.PrivacyInfo;
import com.weldano.tad.sdk.policy.PrivacyInfoImpl;
import com.weldano.tad.sdk.policy.PrivacyInfoState;
import com.weldano.tad.sdk.terms.SdkEvent;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Holds the SDK's privacy-policy (terms) state and keeps it in sync with
 * the external storage and the policy server.
 */
public class SdkContext implements PolicyDataSource, PolicyStateProvider, PolicyRequestListener {

	/**
	 * Public and static, so it outlives any one context; readManifestMetaData overwrites it when
	 * the manifest carries Tad_LIVEUPDATE_MODE.
	 */
	public static boolean liveUpdateMode = true;
	/**
	 * Eagerly built singleton; requestPolicyFromServer registers this same instance as the
	 * request's data source.
	 */
	private static final SdkContext INSTANCE = new SdkContext();

	private final AdSession stateHolder = new AdSession();

	/**
	 * Working copy of the policy version, URL and state; applyPolicyInfo copies values into it
	 * rather than replacing the object.
	 */
	private final PrivacyInfo privacyInfo = new PrivacyInfoImpl();

	private final PolicyClient httpClient = new PolicyClient();

	/**
	 * Once true, prepareTerms returns early for dialog and authentication events, so the terms are
	 * prepared at most once for those triggers.
	 */
	private boolean initialized = false;

	private boolean needsRefresh = false;

	private boolean popupShowing = false;

	/**
	 * Current terms mode; persistPolicy reads it through getMode2 to decide which fields to write,
	 * so the order of setMode calls before a persist matters.
	 */
	private PolicyMode mode = PolicyMode.None;

	/**
	 * Held as a millisecond count in string form, since checkExpiry parses it with Long.parseLong.
	 */
	private String lastPopupDate; //마지막으로 팝업을 노출한 날짜.

	/**
	 * Also a millisecond string; getApprovalDateMillis parses it and returns 0 when it is empty.
	 */
	private String approvalDate; /* 약관에 동의 한 날짜. */

	/**
	 * Set from storage; persistPolicy writes "M" for full agreement, "T" for the Tad-only
	 * agreement and an empty string otherwise.
	 */
	private String policyFlag;

	private String appId;

	private String adId;

	private String networkOperator;

	/**
	 * Filled by getCachedPolicy or getPolicy and reused while callers ask for the cached copy.
	 */
	private AdInfo cachedResponse;

	private boolean policyApplied = false;

	/**
	 * Guards loadStoredPolicy so storage is read only once while it stays available.
	 */
	private boolean storageLoaded = false;

	private String phoneNumber;

	private SdkContext() {
	}

	public static final SdkContext getInstance() {
		return INSTANCE;
	}

	/**
	 * Copies a loaded record into memory; the version and URL go into privacyInfo, the rest into
	 * fields.
	 */
	private void restorePolicyState(String approval, String lastPopup, String policyVersion, String policyUrl, String flag) {
		setApprovalDate(approval);
		setLastPopupDate(lastPopup);
		privacyInfo.setPolicyVersion(policyVersion);
		privacyInfo.setPolicyUrl(policyUrl);
		setPolicyFlag(flag);
	}

	/**
	 * Returns true when lastPopup is not earlier than now, measured as a day difference; for
	 * example, a stamp two days ahead gives 2.0 and true, one set an hour ago gives about -0.04
	 * and false.
	 */
	private boolean isFutureDate(long lastPopup) {
		long currentDate = new GregorianCalendar().getTimeInMillis();
		float keepinfFrom = (lastPopup - currentDate) / (float) (1000 * 60 * 60 * 24);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(lastPopup);

		return (keepinfFrom >= 0) ? true : false;
	}

	/**
	 * Checks INTERNET, then ACCESS_NETWORK_STATE, then WRITE_EXTERNAL_STORAGE and stops at the
	 * first one missing, logging which to add. A null context skips all checks and returns false.
	 */
	private boolean checkPermissions(Context context) {
		Logger.warn("@SdkContext:Prerequisite has performed");

		boolean contains = false;
		if (context != null) {
			Context appContext = context.getApplicationContext();

			PackageManager packageManager = appContext.getPackageManager();
			String packageName = appContext.getPackageName();
			PermissionType[] types = PermissionType.values();

			contains = SdkUtils.hasPermission(packageName, types[PermissionType.INTERNET.ordinal()].getPermission(), packageManager);
			if (!contains) {
				Logger.info("!E0199: Permission Error: add the permission android.permission.INTERNET");
				return contains;
			}

			contains = SdkUtils.hasPermission(packageName, types[PermissionType.ACCESS_NETWORK_STATE.ordinal()].getPermission(), packageManager);
			if (!contains) {
				Logger.info("!E0199: Permission Error: add the permission android.permission.ACCESS_NETWORK_STATE");
				return contains;
			}

			contains = SdkUtils.hasPermission(packageName, types[PermissionType.WRITE_EXTERNAL_STORAGE.ordinal()].getPermission(), packageManager);
			if (!contains) {
				Logger.info("!E0199: Permission Error: add the permission android.permission.WRITE_EXTERNAL_STORAGE");
				return contains;
			}
		}

		return contains;
	}

	/**
	 * Loads stored terms and decides whether the popup should start, returning that decision. When
	 * storage can't be read, or secure mode is on, the mode becomes NoneNoWriting and
	 * initialization is marked complete.
	 */
	private boolean prepareTerms(Context context, SdkEvent event) {
		boolean initialPopupResult = false;

		Logger.info("S000.start: Initializing privacy policy data");

		// Only dialog and authentication events are stopped by a prior initialization; any other
		// event always runs the preparation again.
		switch (event) {
			case DialogAPICalled:
			case AuthenthicationRequested:
				if (isInitialized()) {
					Logger.info("S001.000.end: Already called, exit");
					return initialPopupResult;
				} else {
					Logger.info("S001.010.end: not called one, proceeds");
				}
				break;
			default:
				Logger.info("S001.020.end: Already called, but proceeds");
				break;
		}

		// Secure mode never touches storage, so no record is loaded or written afterwards.
		if (com.weldano.tad.sdk.SdkConfig.secureMode) {
			Logger.info("S002.end: Library is for Content Developer");
			setMode(PolicyMode.NoneNoWriting);
			setInitialized(true);
		} else {
			Logger.info("S003.start: load sd-card");
			boolean storageLoadResult = loadStoredPolicy(context);
			if (!storageLoadResult) {
				Logger.info("S003.000.fail to read terms data");
				setMode(PolicyMode.NoneNoWriting);
				setInitialized(true);
			} else {
				Logger.info("S003.010.initialized complete");
				initialPopupResult = decidePopup();
				// A TIdentityClicked event forces a true result even when decidePopup suppressed
				// the popup, though the mode decidePopup chose is kept.
				switch (event) {
					case TIdentityClicked:
						initialPopupResult = true;
						break;
					default:
						break;
				}
			}
		}

		return initialPopupResult;
	}

	/**
	 * Handles a request that finished without a server response and always returns true. None
	 * changes nothing; NoneUnlimitDateUser stamps the permanent sentinel before persisting, which
	 * also clears the stored version, URL, approval date and flag.
	 */
	private boolean applyLocalMode(Context context, PolicyMode request) {

		String output = "$endLocal=" + request;
		Logger.debug(output);

		switch (request) {
			case None:
				Logger.debug("[pa-52]None:");
				break;
			case NoneUnlimitDateUser:
				setLastPopupDate(String.valueOf(253402272000184L)); //9999/12/31일 표시
				persistPolicy(context);
				Logger.debug("[pa-2]:NoneUnlimitDateUser:PolicyResponseCode.NoneAfter15User");
				break;
			case NoneAfter15User:
				persistPolicy(context);
				Logger.debug("[pa-2]:NoneAfter15User:PolicyResponseCode.NoneAfter15User");
				break;
			default:
				Logger.debug("[pa-100]:extra-" + request);
				break;
		}

		return true;
	}

	//please, refer to /manifest/application/ of AndroidManifest.xml of content-partners
	private boolean readManifestMetaData(Bundle metaData, Context context) {
		if (metaData == null) {
			return false;
		}
		Object appIdValue = metaData.get("TAD_APP_ID");
		if (SdkUtils.isMissing(appIdValue)) {
			// Falls back to the second key only when the first one is missing.
			appIdValue = metaData.get("Tad_AD_ID");
			if (SdkUtils.isMissing(appIdValue)) {
				Logger.warn("@there is not The " + "Tad_AD_ID" + " in /manifest/application/  at AndroidManifest.xml");
				return false;
			}
		}

		//mandatory: write appId
		appId = appIdValue.toString();

		Object debugMode = metaData.get("Tad_DEBUG_MODE");
		if (!SdkUtils.isMissing(debugMode)) {
			// Boolean.parseBoolean yields true only for "true" in any case, so any other value
			// turns debug logging off.
			Logger.setDebug(Boolean.parseBoolean(debugMode.toString()));
		} else {
			//check the debug mode for inhouse developers
			String deviceName = SdkConfig.getInstance().getDeviceName(context);
			if ("Hong Gildong".equals(deviceName)) {
				Logger.setInhouseDebug(true);
			}
		}

		Object liveUpdateValue = metaData.get("Tad_LIVEUPDATE_MODE");
		if (!SdkUtils.isMissing(liveUpdateValue)) {
			liveUpdateMode = Boolean.parseBoolean(liveUpdateValue.toString());
		}

		return true;
	}

	/**
	 * Throws IOException before building any request when no network is available, so callers must
	 * handle both this and AdException.
	 */
	private AdInfo requestPolicyFromServer(Context context, boolean refresh) throws AdException, IOException {

		boolean networkConnected = NetworkUtil.isNetworkAvailable(context, 0);
		if (!networkConnected) {
			Logger.info("!E0044: connection(info): failed to get the server message for Authorization");
			throw new IOException("all networks closed");
		}

		PolicyRequest policyRequest = new PolicyRequest();
		policyRequest.setListener(this);
		policyRequest.setDataSource(getInstance());
		// send builds the client for the configured server URL; the refresh flag is applied before
		// execute, and the parsed AdInfo is taken from its result.
		PolicyClient client = httpClient.send(context, com.weldano.tad.sdk.SdkConfig.serverUrl, policyRequest).setForceRefresh(refresh);
		return client.execute().getAdInfo();
	}

	public static final AdSession getStateHolder() {
		return INSTANCE.stateHolder;
	}

	/**
	 * A newer policy version arrived: its URL, state and version replace the working copy and the
	 * popup is marked to show. For users with no approval date the last popup date is cleared.
	 */
	private void applyPolicyInfo(PrivacyInfo privacyInfo) {
		policyApplied = true;

		this.privacyInfo.setPolicyUrl(privacyInfo.getPolicyUrl());
		this.privacyInfo.setState(privacyInfo.getState());
		this.privacyInfo.setPolicyVersion(privacyInfo.getPolicyVersion());

		popupShowing = true;

		if (TextUtils.isEmpty(getApprovalDate())) {
			Logger.debug("[pa-10]:doDecision.version.new.existingDisapprover");
			Logger.debug("[pa-10]:doDecision.version.new.newbie");
			setLastPopupDate(null);
		} else {
			Logger.debug("[pa-10]:doDecision.version.new.existingApprover");
		}
	}

	//retrieve meta-data
	private synchronized boolean initProperties(Context context) {

		Logger.debug("@SdkContext:Properties has been initailized");
		adId = com.weldano.tad.sdk.SdkConfig.sdkVersion;

		// read appId
		Bundle metaData = SdkUtils.getMetaData(context);
		if (!readManifestMetaData(metaData, context)) {
			Logger.warn("@there is not The " + "Tad_AD_ID" + " in /manifest/application/  at AndroidManifest.xml");
			return false;
		}

		// input phoneNumber, networkOperator
		readPhoneInfo(context);
		SdkUtils.saveIds(adId, appId);

		return true;
	}

	/**
	 * Applies a server reply to the request that produced it and always returns true. Codes "N"
	 * and "V" end with mode None and NoneUnlimitDateUser; a "V" also stamps the permanent sentinel
	 * so later checkExpiry calls suppress the popup.
	 */
	private boolean applyRemoteResponse(Context context, PolicyMode request, AdInfo response) {

		String output = "$endRemote=" + request;
		Logger.debug(output);

		String respCode = response.getCode();
		// A null or empty code becomes "" so the equals and contains checks below never see null.
		if (TextUtils.isEmpty(respCode)) {
			respCode = "";
		}

		switch (request) {
			case InquryToWitdrawTerms:
				if ("Y".equals(respCode)) {
					// run-once: M.Y is stored once as an agreement, then inquired again
					if (getPolicyFlag() == null) {
						setMode(PolicyMode.AgreeingOnTerms);
						persistPolicy(context);
						setMode(PolicyMode.InquryToWitdrawTerms);
					}
				} else if ("T".equals(respCode)) {
					// M -> T conversion
					setMode(PolicyMode.InquryToWitdrawTermsTad);
					Logger.debug("[pa-KK]:InquryToWitdrawTerms:PolicyResponseCode.M->T");
					persistPolicy(context);
					setMode(PolicyMode.AgreeingOnlyTad);
					persistPolicy(context);
				} else if ("N".equals(respCode)) {
					// Persisting while still in the inquiry mode clears the stored version, URL,
					// approval date and flag before the mode drops to None.
					persistPolicy(context);
					setMode(PolicyMode.None);
					Logger.debug("[pa-11]:InquryToWitdrawTerms:PolicyResponseCode.N");
				} else if ("V".equals(respCode)) {
					setLastPopupDate(String.valueOf(253402272000184L)); //9999/12/31일 표시
					persistPolicy(context);
					setMode(PolicyMode.NoneUnlimitDateUser);
					Logger.debug("[pa-15]:InquryToWitdrawTerms:PolicyResponseCode.V");
				} else {
					Logger.debug("[pa-12]:InquryToWitdrawTerms:" + respCode);
				}
				break;
			case InquryToWitdrawTermsTad:
				if ("Y".equals(respCode)) {
					// T -> M conversion
					setMode(PolicyMode.InquryToWitdrawTerms);
					Logger.debug("[pa-KK]:InquryToWitdrawTerms:PolicyResponseCode.T->M");
					persistPolicy(context);

					setMode(PolicyMode.AgreeingOnTerms);
					persistPolicy(context);

				} else if ("N".equals(respCode)) {
					persistPolicy(context);
					setMode(PolicyMode.None);
					Logger.debug("[pa-11]:InquryToWitdrawTerms:PolicyResponseCode.N");
				} else if ("V".equals(respCode)) {
					setLastPopupDate(String.valueOf(253402272000184L)); //9999/12/31일 표시
					persistPolicy(context);
					setMode(PolicyMode.NoneUnlimitDateUser);
					Logger.debug("[pa-15]:InquryToWitdrawTerms:PolicyResponseCode.V");
				} else {
					Logger.debug("[pa-12]:InquryToWitdrawTerms:" + respCode);
				}
				break;

			case AgreeingOnTerms:
			case AgreeingOnlyTad:
				// A code containing a dot is taken as the new policy version, for example "2.1",
				// and is written with the agreement record.
				if (respCode.contains(".")) {
					// the response code carries the policy version
					getPrivacyInfo().setPolicyVersion(respCode);
					persistPolicy(context);
					Logger.debug("[pa-13]:AgreeingOnTerms:PolicyResponseCode." + respCode);
				} else if (respCode.equalsIgnoreCase("S")) {
					// A plain "S" persists the agreement unless the version is still the "0"
					// placeholder from isFirstUser.
					if (!"0".equals(getPrivacyInfo().getPolicyVersion())) {
						persistPolicy(context);
					}
					Logger.debug("[pa-1]:DisagreeTerms:PolicyResponseCode." + respCode);
					Logger.debug("[pa-13]:AgreeingOnTerms:PolicyResponseCode.S");
				} else if ("N".equals(respCode)) {
					// Switching to the inquiry mode first makes persistPolicy clear the record
					// instead of writing an agreement.
					setMode(PolicyMode.InquryToWitdrawTerms);
					persistPolicy(context);
					setMode(PolicyMode.None);
					Logger.debug("[pa-11]:InquryToWitdrawTerms:PolicyResponseCode.N");
				} else if ("V".equals(respCode)) {
					setMode(PolicyMode.InquryToWitdrawTerms);
					setLastPopupDate(String.valueOf(253402272000184L)); //9999/12/31
					persistPolicy(context);
					setMode(PolicyMode.NoneUnlimitDateUser);
					Logger.debug("[pa-15]:InquryToWitdrawTerms:PolicyResponseCode.V");
				} else {
					Logger.debug("[pa-15]:DisagreeTerms:" + respCode);
					Logger.debug("[pa-14]:AgreeingOnTerms:" + respCode);
				}
				break;

			case DisagreeTerms:
				// Persisting under DisagreeTerms writes an empty version, URL, approval date and
				// flag, keeping only a non-empty last popup date.
				if ("S".equals(respCode)) {
					persistPolicy(context);
					Logger.debug("[pa-1]:DisagreeTerms:PolicyResponseCode." + respCode);
					Logger.debug("[pa-13]:AgreeingOnTerms:PolicyResponseCode.S");

				} else if ("N".equals(respCode)) {
					setMode(PolicyMode.InquryToWitdrawTerms);
					persistPolicy(context);
					setMode(PolicyMode.None);
					Logger.debug("[pa-11]:InquryToWitdrawTerms:PolicyResponseCode.N");
				} else if ("V".equals(respCode)) {
					setMode(PolicyMode.InquryToWitdrawTerms);
					setLastPopupDate(String.valueOf(253402272000184L)); //9999/12/31
					persistPolicy(context);
					setMode(PolicyMode.NoneUnlimitDateUser);
					Logger.debug("[pa-15]:InquryToWitdrawTerms:PolicyResponseCode.V");
				} else {
					Logger.debug("[pa-15]:DisagreeTerms:" + respCode);
					Logger.debug("[pa-14]:AgreeingOnTerms:" + respCode);
				}
				break;

			default:
				Logger.debug("[pa-100]:extra-" + request);
				break;
		}

		return true;
	}

	//read phone informations
	private boolean readPhoneInfo(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			networkOperator = telephonyManager.getNetworkOperator();

			String phoneNumberVal = telephonyManager.getLine1Number();
			// The number is kept only in encrypted form; encryptValue gives null for an empty
			// number.
			phoneNumber = encryptValue(phoneNumberVal);
		} catch (Throwable ignored) {
			Logger.warn("!E0065: Requires Permission READ_PHONE_STATE: add the permission android.permission.READ_PHONE_STATE in AndroidManifest.xml");
			Logger.error("!E0171: failed to get id", ignored);
			phoneNumber = null;
			networkOperator = null;
		}
		return true;
	}

	/**
	 * Builds a DES key from the fixed string on every call; an empty value or any failure yields
	 * null, with failures logged.
	 */
	private String encryptValue(String value) {
		String output = null;
		try {
			if (!TextUtils.isEmpty(value)) {
				SecretKey key = createDesKey("CHANGEME");
				output = new DesEncryptor(this, key).encrypt(value);
			}
		} catch (Throwable e) {
			Logger.error("E0066: enc", e);
		}
		return output;
	}

	//load the records from sd-card
	private boolean loadStoredPolicy(Context context) {
		if (SdkConfig.getInstance().isStorageReady()) {
			Logger.warn("@SdkContext:Storage has been ready to be loaded on");

			String dateApproval = null;
			String dateLastPopup = null;
			// When the stored table is missing or lacks a version, the version defaults to "0",
			// which isFirstUser treats as no version.
			String version = "0";
			String setterUrl = null;
			String flag = null;

			if (!storageLoaded) {
				setMode(PolicyMode.None);

				Hashtable<String, String> hashtable = SdkConfig.getInstance().loadStorage(context);
				if (hashtable != null) {

					version = hashtable.get(StorageKey.PrivacyPolicyVersion.toString());
					dateApproval = hashtable.get(StorageKey.PrivacyPolicyApprovalDate.toString());
					dateLastPopup = hashtable.get(StorageKey.PrivacyPolicyLastPopupDateShowed.toString());
					setterUrl = hashtable.get(StorageKey.PrivacyPolicyTermsDetailUrl.toString());
					flag = hashtable.get(StorageKey.PrivacyPolicyFlag.toString());

					version = (version == null) ? "0" : version;
				}

				Logger.info("policyFlag is" + flag);
				restorePolicyState(dateApproval, dateLastPopup, version, setterUrl, flag);

				storageLoaded = true;
			}
		} else {
			Logger.info("[pa-17] External SD Card unmounted");
			// Unavailable storage wipes the in-memory record and clears storageLoaded, so the next
			// call with storage ready reads it afresh.
			restorePolicyState(null, null, null, null, null);

			storageLoaded = false;
		}

		return storageLoaded;
	}

	/**
	 * DESKeySpec uses the first eight bytes and throws InvalidKeyException for a shorter key;
	 * getBytes uses the platform default charset.
	 */
	private SecretKey createDesKey(String keyString)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException {
		byte[] key = keyString.getBytes();
		DESKeySpec dsk = new DESKeySpec(key);
		return SecretKeyFactory.getInstance("DES").generateSecret(dsk);
	}

	//mode => sd-card
	private void persistPolicy(Context context) {

		final Hashtable<String, String> hashtable = new Hashtable<String, String>();
		final PolicyMode requestLocal = getMode2();

		String outString = "$endSynchronized:" + requestLocal;
		Logger.debug(outString);

		try {
			switch (requestLocal) {
				case AgreeingOnTerms:   //Y.Y
					hashtable.put(StorageKey.PrivacyPolicyVersion.toString(), privacyInfo.getPolicyVersion());
					hashtable.put(StorageKey.PrivacyPolicyTermsDetailUrl.toString(), privacyInfo.getPolicyUrl());
					hashtable.put(StorageKey.PrivacyPolicyApprovalDate.toString(), getApprovalDate());
					// An agreement clears the last popup date both on storage and in memory, so
					// checkExpiry won't suppress a later popup for this user.
					hashtable.put(StorageKey.PrivacyPolicyLastPopupDateShowed.toString(), "");
					hashtable.put(StorageKey.PrivacyPolicyFlag.toString(), "M");
					setLastPopupDate(null);
					break;

				case NoneUnlimitDateUser:
				case NoneAfter15User:
					hashtable.put(StorageKey.PrivacyPolicyVersion.toString(), "");
					hashtable.put(StorageKey.PrivacyPolicyTermsDetailUrl.toString(), "");
					hashtable.put(StorageKey.PrivacyPolicyApprovalDate.toString(), "");
					hashtable.put(StorageKey.PrivacyPolicyFlag.toString(), "");
					// Only the last popup date survives a decline, keeping checkExpiry's delay or
					// permanent stamp.
					hashtable.put(StorageKey.PrivacyPolicyLastPopupDateShowed.toString(), getLastPopupDate());
					privacyInfo.setPolicyVersion(null);
					privacyInfo.setPolicyUrl(null);
					setApprovalDate(null);
					break;

				case AgreeingOnlyTad:
					hashtable.put(StorageKey.PrivacyPolicyVersion.toString(), privacyInfo.getPolicyVersion());
					hashtable.put(StorageKey.PrivacyPolicyTermsDetailUrl.toString(), privacyInfo.getPolicyUrl());
					hashtable.put(StorageKey.PrivacyPolicyApprovalDate.toString(), getApprovalDate());
					hashtable.put(StorageKey.PrivacyPolicyLastPopupDateShowed.toString(), "");
					hashtable.put(StorageKey.PrivacyPolicyFlag.toString(), "T");
					setLastPopupDate(null);
					break;

				case DisagreeTerms:
				case InquryToWitdrawTerms:
					hashtable.put(StorageKey.PrivacyPolicyVersion.toString(), "");
					hashtable.put(StorageKey.PrivacyPolicyTermsDetailUrl.toString(), "");
					hashtable.put(StorageKey.PrivacyPolicyApprovalDate.toString(), "");
					hashtable.put(StorageKey.PrivacyPolicyFlag.toString(), "");

					privacyInfo.setPolicyVersion(null);
					privacyInfo.setPolicyUrl(null);
					setApprovalDate(null); //approval date

					// A non-empty popup date is kept; otherwise an empty string is written, since
					// Hashtable would reject null.
					if (!TextUtils.isEmpty(getLastPopupDate())) {
						hashtable.put(StorageKey.PrivacyPolicyLastPopupDateShowed.toString(), getLastPopupDate());
					} else {
						setLastPopupDate(null);
						hashtable.put(StorageKey.PrivacyPolicyLastPopupDateShowed.toString(), "");
					}

					break;

				// The throw is caught below, so a None mode logs an error and saves nothing.
				case None:
					// None is never written to storage
					throw new RuntimeException();

				// Any other mode leaves the table empty, and that empty table is still saved.
				default:
					break;
			}

			SdkConfig.getInstance().saveStorage(context, hashtable);

		} catch (Throwable t) {
			Logger.error("!E0170:SdkContext.endSynchronized: invalid message about info-response", t);
		}

		Logger.debug("end.policy.hash:" + hashtable);
	}

	/**
	 * True for null, "" or "0" (the "0" check ignores case).
	 */
	private boolean isEmptyOrZero(String str) {
		return (TextUtils.isEmpty(str) || "0".equalsIgnoreCase(str) ? true : false);
	}

	/**
	 * Returns true unless checkExpiry finds a popup date that still suppresses it. Approvers get
	 * their mode from isApprover; for non-approvers isFirstUser may set the opening mode as a side
	 * effect, without changing the result.
	 */
	private boolean decidePopup() {
		boolean startOnceMore = true;

		boolean approver = isApprover(); // true -> PolicyMode determined
		if (approver) {
			Logger.info("S003.010.000.approver");
		} else {
			boolean tooDifferentlyAgain = checkExpiry();
			if (!tooDifferentlyAgain) {
				if (!isFirstUser()) {
					Logger.info("S003.010.030.others"); // not first user

				} else {

					Logger.info("S003.010.020.first user");
				}
			} else {
				Logger.info("S003.010.010. not show popup");
				startOnceMore = false;
			}
		}

		return startOnceMore;
	}

	/**
	 * Any non-empty approval date makes the user an approver. Flag "M" or no flag selects
	 * InquryToWitdrawTerms, "T" selects the Tad variant, and any other flag leaves the mode as it
	 * was.
	 */
	private boolean isApprover() {
		boolean approver = false;
		if (!TextUtils.isEmpty(getApprovalDate())) {

			if (getPolicyFlag() != null) {
				if (getPolicyFlag().equals("M")) {
					setMode(PolicyMode.InquryToWitdrawTerms);

				} else if (getPolicyFlag().equals("T")) {
					setMode(PolicyMode.InquryToWitdrawTermsTad);
				}
			} else {
				setMode(PolicyMode.InquryToWitdrawTerms);
			}

			approver = true;
		}
		return approver;
	}

	private boolean isFirstUser() {
		boolean firstUser = false;
		// A missing or "0" version, or no approval date, counts as first use; the working copy is
		// then reset to version "0" with a fixed policy URL and the popup marked to show.
		if (isEmptyOrZero(privacyInfo.getPolicyVersion()) || TextUtils.isEmpty(getApprovalDate())) {
			firstUser = true;
			setMode(PolicyMode.TheOpening);
			privacyInfo.setPolicyVersion("0");
			privacyInfo.setPolicyUrl("http://203.0.113.39:80/getLatestPolicyInfo.do");
			popupShowing = true;
		}

		return firstUser;
	}

	/**
	 * Returns true when the stored popup date still suppresses the popup. The sentinel or anything
	 * above it means permanent withdrawal; a date not yet passed gives NoneAfter15User; a past
	 * date is cleared and the popup shown.
	 */
	private boolean checkExpiry() {
		String dateLastPopup = getLastPopupDate();
		boolean tooDifferentlyAgain = false;

		if (!TextUtils.isEmpty(dateLastPopup)) {
			// The stored value must be a decimal millisecond count; a non-numeric string makes
			// Long.parseLong throw NumberFormatException.
			long back = Long.parseLong(dateLastPopup);
			if (back >= 253402272000184L) {
				Logger.debug("[pa-6]:doDecision.version.cur.permanentWithdrawer");
				setMode(PolicyMode.NoneUnlimitDateUser);
				tooDifferentlyAgain = true;
				initialized = true;
			} else {
				boolean extended = isFutureDate(back);
				if (extended) {
					Logger.debug("[pa-5](diff[]>0):doDecision.version.cur.Disapprover");
					setMode(PolicyMode.NoneAfter15User);
					tooDifferentlyAgain = true;
					initialized = true;
				} else {
					Logger.debug("[pa-8](diff[]<0):doDecision.version.cur.Disapprover");
					tooDifferentlyAgain = false;
					popupShowing = true;
					setLastPopupDate(null);
				}
			}
		}

		return tooDifferentlyAgain;
	}

	/**
	 * With no newer policy, approvers move to the inquiry mode matching their flag and the popup
	 * stays hidden; anyone else ends in NoneNoWriting with initialization complete.
	 */
	private void handleNoRecentVersion() {
		if (!TextUtils.isEmpty(getApprovalDate())) {

			Logger.debug("[pa-4]:doDecision.version.cur.existingApprover");

			if ("T".equals(getPolicyFlag())) {
				setMode(PolicyMode.InquryToWitdrawTermsTad);
			} else if (getPolicyFlag() == null || getPolicyFlag().equals("M")) {
				setMode(PolicyMode.InquryToWitdrawTerms);
			}

			popupShowing = false;
		} else {
			setMode(PolicyMode.NoneNoWriting);
			setInitialized(true);
			Logger.debug("!E0202.NoRecentVersion, but he is disapprover");
		}
	}

	public AdInfo requestPolicy(Context context, boolean forceRefresh) throws AdException, IOException {
		return requestPolicyFromServer(context, forceRefresh);
	}

	/**
	 * With useCached set, only the first call contacts the server; later calls return that
	 * response whatever forceRefresh says. When a request throws, the cache is left unchanged.
	 */
	public AdInfo getCachedPolicy(Context context, boolean forceRefresh, boolean useCached) throws AdException, IOException {
		AdInfo retInfo = null;
		if (useCached) {
			if (cachedResponse == null) {
				cachedResponse = requestPolicy(context, forceRefresh);
			}
			retInfo = cachedResponse;
		} else {
			retInfo = requestPolicy(context, forceRefresh);
		}

		return retInfo;
	}

	/**
	 * When replaceCache is set, a fresh response is requested and stored as the cached one.
	 */
	public AdInfo getPolicy(Context context, boolean forceRefresh, boolean useCached, boolean replaceCache) throws AdException, IOException {
		AdInfo retInfo = null;
		if (replaceCache) {
			retInfo = getCachedPolicy(context, forceRefresh, false);
			cachedResponse = retInfo;
		} else {
			retInfo = getCachedPolicy(context, forceRefresh, useCached);
		}
		return retInfo;
	}

	/**
	 * An unexpired holder must pass the permission check; an expired one skips it through
	 * short-circuit evaluation. Manifest and phone data are read only when the holder is not yet
	 * loaded, and the popup decision is stored in holder.result.
	 */
	public void fetchPolicy(Context context, AdSession holder, SdkEvent event) {

		if (holder.isExpired() || checkPermissions(context)) {
			holder.reset();

			//if the prerequisite has not performed.
			if (holder.loaded || initProperties(context)) {
				holder.markLoaded();
				holder.result = prepareTerms(context, event);
			}
		}
	}

	/**
	 * Synchronized with initProperties so response handling never runs during setup. A request
	 * without a response is handled locally; a missing request is only logged.
	 */
	public synchronized void onEndResponse(Context context, PolicyMode request, AdInfo response) {
		Logger.debug("SdkContext.end.TermsQueryMode=" + request);
		Logger.debug("SdkContext.end.InappInfoResponse=" + response);

		if (request != null && response == null) {
			applyLocalMode(context, request);
		} else if (request != null && response != null) {
			applyRemoteResponse(context, request, response);
		} else {
			Logger.debug("$endError:request=" + request + " && response=" + response);
		}
	}

	/**
	 * The new id is saved to storage before the in-memory field is updated.
	 */
	public void setAdId(Context context, String adId) {
		SdkConfig.getInstance().saveAdId(context, adId);
		this.adId = adId;
	}

	public void applyDecision(PrivacyInfo privacyInfo) {
		// A null argument is treated as NoRecentVersion, so the method never dereferences it.
		PrivacyInfoState state = ((privacyInfo == null) ? PrivacyInfoState.NoRecentVersion : privacyInfo.getState());
		switch (state) {
			case NoRecentVersion:
				handleNoRecentVersion();
				break;
			case RecentVersion:
				applyPolicyInfo(privacyInfo);
				break;
			case WithdrawerThroughCSCenter:
				Logger.debug("[pa-51]:permanentWithdrawer");

				// The mode is set directly here, and unlike the default branch, initialization is
				// not marked complete.
				mode = PolicyMode.NoneUnlimitDateUser;
				break;
			default:
				Logger.debug("[pa-100]doDecision exception");
				setMode(PolicyMode.NoneNoWriting);
				initialized = true;
				break;
		}
	}

	public void setMode(PolicyMode mode) {
		this.mode = mode;
	}

	public void setApprovalDate(String approval) {
		this.approvalDate = approval;
	}

	/**
	 * Only a true argument has any effect, so once the flag is set it can't be cleared here.
	 */
	public void setPolicyApplied(boolean policyApplied) {
		if (policyApplied == true) {
			this.policyApplied = policyApplied;
		}
	}

	public void setPolicyFlag(String flag) {
		this.policyFlag = flag;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public AdInfo getCachedResponse() {
		return cachedResponse;
	}

	public void setLastPopupDate(String lastPopupDate) {
		this.lastPopupDate = lastPopupDate;
	}

	public void setNeedsRefresh(boolean refresh) {
		this.needsRefresh = refresh;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isNeedsRefresh() {
		return needsRefresh;
	}

	public boolean isPopupShowing() {
		return popupShowing;
	}

	public String getApprovalDate() {
		return approvalDate;
	}

	public String getLastPopupDate() {
		return lastPopupDate;
	}

	public String getPolicyFlag() {
		return policyFlag;
	}

	public PrivacyInfo getPrivacyInfo() {
		return privacyInfo;
	}

	@Override
	public String getPolicyVersion() {
		return getPrivacyInfo().getPolicyVersion();
	}

	@Override
	public String getAppId() {
		return appId;
	}

	@Override
	public String getAdId() {
		return adId;
	}

	@Override
	public String getNetworkOperator() {
		return networkOperator;
	}

	@Override
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * persistPolicy reads the mode through this method to choose what it writes.
	 */
	@Override
	public PolicyMode getMode2() {
		return mode;
	}

	@Override
	public long getApprovalDateMillis() {
		String date = getApprovalDate();
		// An empty or null date gives 0; a non-numeric string makes Long.parseLong throw
		// NumberFormatException.
		long approvalDate = TextUtils.isEmpty(date) ? 0 : Long.parseLong(date);
		return approvalDate;
	}

	@Override
	public String toString() {
		// Builds a multi-line debug dump of the mode, the loaded record and the popup flags.
		StringBuffer buffer = new StringBuffer();

		buffer.append("getMode()=").append(getMode2()).append('\n');

		buffer.append("<init>\n");
		buffer.append("dateApproval=").append(approvalDate).append('\n');
		buffer.append("dateLastPopup=").append(lastPopupDate).append('\n');
		buffer.append("privateInfo.getPolicyVersion()=").append(privacyInfo.getPolicyVersion()).append('\n');
		buffer.append("privateInfo.getPolicyUrl()=").append(privacyInfo.getPolicyUrl()).append('\n');
		buffer.append("</init>\n");

		buffer.append("<popup>\n");
		buffer.append("isInit=").append(initialized).append('\n');
		buffer.append("isPopupShowing=").append(popupShowing).append('\n');
		buffer.append("</popup>\n");

		return buffer.toString();
	}
}
