/*
 * Runs web-view and full-page banner popups as an Android activity, built either from bundled
 * ActivityCallbacks classes or from a class loaded out of a downloaded APK. onCreate takes the
 * popup type from the intent and acquires a ticket from a counter shared by all instances.
 * createPopup then picks the source: the bundled class when no APK info exists or SdkConfig
 * prefers native code, otherwise the APK when the file exists and live update is on. Each
 * lifecycle and input callback then goes reflectively to the APK instance or to popupDelegate, and
 * finish returns the ticket.
 */
package com.weldano.tad.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weldano.tad.sdk.config.SdkConfig;
import com.weldano.tad.sdk.config.SdkKey;
import com.weldano.tad.sdk.activity.ActivityCallbacks;
import com.weldano.tad.sdk.activity.BannerActivity;
import com.weldano.tad.sdk.activity.PopupType;
import com.weldano.tad.sdk.activity.WebViewActivity;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Hashtable;

/* 팝업을 보여주는 Activity
 * 
 */
public class AdPopupView extends Activity {
	/**
	 * A static counter separate from the one in AdPopupActivity, so tickets are counted per
	 * activity class and shared by all instances of this one.
	 */
	private static final TicketCounter ticketCounter = new TicketCounter();
	private PopupType popupType;
	private ActivityCallbacks popupDelegate = null;

	// Live update
	private boolean apkUsed; // 동적로딩에 성공하였는지 여부
	/**
	 * apkClass and apkInstance are filled by loadApk and used by invokeApkMethod; they matter only
	 * when apkUsed is true.
	 */
	Class apkClass;
	Object apkInstance;

	/**
	 * True only after a successful acquire, so finish releases only a ticket that was taken.
	 */
	private boolean ticketAccepted;

	/**
	 * Returns the delegate to drive, or null when the APK class took over and apkUsed is true; a
	 * null table or shouldUseNative true goes straight to the native popup.
	 */
	private ActivityCallbacks createPopup(PopupType type) {
		Hashtable<String, String> table = SdkConfig.getInstance().getApkInfo(this);

		// 초기 상태에서는 APK 파일이 존재하지 않으므로, 초기에만 내장된 클래스를 사용한다.
		boolean useNativePopup = false;

		if (table == null) {
			useNativePopup = true;
		}

		else if (SdkConfig.getInstance().shouldUseNative(this, table.get(SdkKey.SdkVersion.toString()))) {
			useNativePopup = true;
		}

		// 업데이트 버전와 APK 버전이 같지 않으면 Native를 사용한다.
		if (useNativePopup) {
			return createNativePopup(type);
		} else {
			// 업데이트 버전와 APK 버전이 같다면 APK안의 class를 참조한다.
			return createPopupFromApk(type, table);
		}
	}

	private ActivityCallbacks createPopupFromApk(PopupType type, Hashtable<String, String> table) {
				
		String tmpApkPath = table.get(SdkKey.SdkApkPath.toString());
		// Per-version directory under the cache dir, e.g. a version value of 7 gives <cacheDir>/7,
		// created if absent and passed to loadApk.
		String tmpPath = getCacheDir().getAbsolutePath() + "/" + table.get(SdkKey.SdkVersion.toString());
		File tmpApkPathNew = new File(tmpPath);			
		if(!tmpApkPathNew.exists()){
			tmpApkPathNew.mkdirs();
			Logger.debug("tmpApkPathNew:" + tmpPath);
		}				

		File apkFile = new File(tmpApkPath);
		Logger.debug("*check live update:"+SdkContext.liveUpdateMode);
		// Both the APK file and live update mode are required; if either is missing, apkUsed stays
		// false and the native popup is returned.
		if (apkFile.exists() && SdkContext.liveUpdateMode) {

			if(loadApk(type, tmpApkPath, tmpPath, new Class[] { Activity.class }, new Object[] { this })) {
				apkUsed = true;
			}
		}

		// Null tells onCreate to forward callbacks to the APK instance rather than to a delegate.
		if (apkUsed) {
			return null;
		} else {
			return createNativePopup(type);
		}
	}

	/**
	 * Resolves a method declared directly on apkClass with the exact parameter types and invokes
	 * it on apkInstance; any Throwable is logged and yields null.
	 */
	private Object invokeApkMethod(String name,
			Class<?>[] parameterTypes, Object[] args) {
		Object returnObj = null;

		try {
			Logger.debug("*invoke the method:"+name);
			Method methodObj = apkClass.getDeclaredMethod(name, parameterTypes);
			if (methodObj != null) {
				// method invoke
				returnObj = methodObj.invoke(apkInstance, args);
			}
		} catch (Throwable th) {
			Logger.error("!E0022: failed to invoke methods in AdPopupView", th);
		}

		return returnObj;
	}

	private boolean loadApk(PopupType type, String apkFilePath, String libPath,
			Class<?>[] parameterTypes, Object[] args) {
		String sLoadClass;
		ClassLoader apkClassLoader;
		boolean result=false;
		// Built synchronously; tmpPath serves as the directory for optimized dex output, and the
		// system class loader as parent means APK classes resolve against platform classes rather
		// than this app's own classes.
		apkClassLoader = new DexClassLoader(apkFilePath, libPath, null,
				ClassLoader.getSystemClassLoader());

		// type별로 다른 class를 참조하도록 한다.
		switch (type) {
		// Only WebPopup and FullPageBanner map to APK classes; the default logs and returns false,
		// so createPopupFromApk builds the native popup instead.
		case WebPopup:
			sLoadClass = "com.weldano.tad.sdk.activity.PopupWebviewActivity";
			break;
		case FullPageBanner:
			sLoadClass = "com.weldano.tad.sdk.activity.FullPageActivity";
			break;

		default:
			// PrivacyPolicyDialog는 Class가없습니다.
			Logger.error("!E0182: not supported", new IllegalStateException("initApkReference"));
			return result;
		}

		// loadClasses
		try {
			Logger.debug("*new type=\"AdPopupView\" sLoadClass=\""+sLoadClass+"\"-->");

			Logger.debug("*load classes type=AdPopupView");			
			apkClass = apkClassLoader.loadClass(sLoadClass);
			// The loaded class needs a public constructor taking an Activity; any failure here is
			// caught and leaves result false.
			apkInstance = apkClass.getConstructor(parameterTypes).newInstance(args);
			result=true;
		} catch (Throwable th) {
			Logger.error("!E0021: failed to load apk with AdPopupView", th);
		}
		
		return result;
	}

	/**
	 * For an unsupported type this only logs and returns null, rather than throwing; onCreate then
	 * sees a null delegate with apkUsed false and finishes.
	 */
	private ActivityCallbacks createNativePopup(PopupType type) {
		ActivityCallbacks popup = null;

		switch (type) {
		case WebPopup:
			popup = new WebViewActivity(this);
			break;

		case FullPageBanner:
			popup = new BannerActivity(this);
			break;

		default:
			Logger.error("!E0179: call activity not supported ", new IllegalStateException("AdPopupView"));
		}

		return popup;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		// Skipped when acquire failed, so no ticket is released that was never held.
		if (ticketAccepted) {
			ticketCounter.release(popupType);
		}
		super.finish();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (apkUsed) {
			invokeApkMethod("onConfigurationChanged",
					new Class[] { Configuration.class }, new Object[] { newConfig });
		} else {
			if (popupDelegate != null)
				popupDelegate.onConfigurationChanged(newConfig);
		}

		super.onConfigurationChanged(newConfig);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		int typeOrdinal = bundle.getInt("PopupType");
		// The extra is an int ordinal; getExtras must return a bundle, and a missing key reads as
		// 0 from getInt.
		popupType = PopupType.fromValue(typeOrdinal);

		Logger.debug("$Popup Type.View:"+popupType);

		boolean ticket = ticketCounter.acquire(popupType);
		Logger.debug("*TicketCounter:"+ticket);

		// A refused ticket closes the activity at once; ticketAccepted stays false, so finish
		// releases nothing.
		if (!ticket) {
			finish();
		} else {
			// Set before createPopup so the finish below for a missing popup still returns the
			// ticket.
			ticketAccepted = ticket;

			popupDelegate = createPopup(popupType);
			// Neither source produced a popup: the native factory returned null and no APK class
			// was loaded.
			if (popupDelegate == null && apkUsed == false) {
				Logger.debug("!E0186: mActivity == null && mIsApkUsed == false");
				finish();
			} else {
				if (apkUsed) {
					invokeApkMethod("onCreate",
							new Class[] { Bundle.class }, new Object[] { savedInstanceState });
				} else
					popupDelegate.onCreate(savedInstanceState);
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		if (apkUsed) {
			invokeApkMethod("onDestroy",
					new Class[] { },
					new Object[] { });
		} else
			if (popupDelegate != null)
				popupDelegate.onDestroy();
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		if (apkUsed) {
			// A null result from a missing or failing method becomes the string "null", which
			// parses as false, so the event counts as not handled.
			isHandled = Boolean.valueOf(String.valueOf(
					invokeApkMethod("onKeyDown",
							new Class[] { int.class, KeyEvent.class },
							new Object[] { keyCode, event })))
					.booleanValue();
		} else {
			if (popupDelegate != null)
				isHandled = popupDelegate.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		if (apkUsed) {
			isHandled = Boolean.valueOf(String.valueOf(
					invokeApkMethod("onKeyUp",
							new Class[] { int.class, KeyEvent.class },
							new Object[] { keyCode, event })))
					.booleanValue();
		} else {
			if (popupDelegate != null)
				isHandled = popupDelegate.onKeyUp(keyCode, event);
		}
		return isHandled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		if (apkUsed) {
			invokeApkMethod("onPause",
					new Class[] { },
					new Object[] { });
		} else {
			if (popupDelegate != null)
				popupDelegate.onPause();
		}
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// super.onResume runs first here, while the other lifecycle callbacks forward before
		// calling super.
		super.onResume();
		if (apkUsed) {
			invokeApkMethod("onResume",
					new Class[] { },
					new Object[] { });
		} else {
			if (popupDelegate != null)
				popupDelegate.onResume();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		if (apkUsed) {
			invokeApkMethod("onStop",
					new Class[] { },
					new Object[] { });
		} else {
			if (popupDelegate != null)
				popupDelegate.onStop();
		}
		super.onStop();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isHandled = false;
		if (apkUsed) {
			isHandled = Boolean.valueOf(String.valueOf(
					invokeApkMethod("onTouchEvent",
							new Class[] { MotionEvent.class },
							new Object[] { event })))
					.booleanValue();
		} else {
			if (popupDelegate != null)
				isHandled = popupDelegate.onTouchEvent(event);
		}
		return isHandled;
	}
}
