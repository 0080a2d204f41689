/*
 * Hosts a screen as an Android activity, driving either a bundled ActivityDelegate or a single
 * class loaded from a downloaded APK through reflection. onCreate builds the delegate through
 * createPopup, which chooses the bundled class when no APK info exists or SdkConfig prefers native
 * code. Otherwise it loads the APK class when the file exists and live update is on. Later
 * callbacks, including onUserInteraction, go to the APK instance when apkUsed is set and to
 * popupDelegate otherwise. No ticket counting is done, and onCreate leaves a delegate in place
 * whenever apkUsed ends false.
 */
package com.weldano.tad.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weldano.tad.sdk.config.SdkConfig;
import com.weldano.tad.sdk.config.SdkKey;
import com.weldano.tad.sdk.activity.ActivityCallbacks;
import com.weldano.tad.sdk.activity.ActivityDelegate;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class IntroVideoActivity extends Activity {
	/**
	 * Non-null whenever apkUsed is false after onCreate; the non-APK branches below call it
	 * without a null check.
	 */
	private ActivityCallbacks popupDelegate = null;
	
	// Live update
	private boolean apkUsed; // 동적로딩에 성공하였는지 여부
	Class apkClass;
	Object apkInstance;
	

	/**
	 * Returns the bundled delegate, or null when the APK class was loaded and apkUsed is true; a
	 * null table or shouldUseNative true takes the bundled path directly.
	 */
	private ActivityCallbacks createPopup() {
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
			return createNativePopup();

		} else {
			// 업데이트 버전와 APK 버전이 같다면 APK안의 class를 참조한다.
			return createPopupFromApk(table);
		}
	}

	private ActivityCallbacks createPopupFromApk(Hashtable<String, String> table) {
		String tmpApkPath = table.get(SdkKey.SdkApkPath.toString());
		// Per-version cache directory, e.g. a version value of 2 gives <cacheDir>/2, created if
		// absent and passed to the loader.
		String tmpPath = getCacheDir().getAbsolutePath() + "/" + table.get(SdkKey.SdkVersion.toString());
		File tmpApkPathNew = new File(tmpPath);			
		if(!tmpApkPathNew.exists()){
			tmpApkPathNew.mkdirs();
			Logger.debug("tmpApkPathNew:" + tmpPath);
		}				

		File apkFile = new File(tmpApkPath);
		Logger.debug("*check live update:"+SdkContext.liveUpdateMode);
		if (apkFile.exists() && SdkContext.liveUpdateMode) {
			
			if(loadApk(tmpApkPath, tmpPath,  new Class[] { Activity.class }, new Object[] { this })) {
				apkUsed = true;
			}
		}
			
		if (apkUsed) { // 클래스 참조에 성공하였으면 null을 반환하고 출력은 APK로 하도록 한다.
			
			return null;

		} else {
			// 클래스 참조에 실패하였다면 기본 네이티브를 출력한다.
			return createNativePopup();
		}
	}

	/**
	 * Only the listed reflection exceptions are caught and logged, each yielding a null result;
	 * any other exception or error propagates to the lifecycle callback.
	 */
	private Object invokeApkMethod(String name, Class<?>[] parameterTypes, Object[] args) {
		Object returnObj = null;
		
		try {
			Method methodObj = apkClass.getDeclaredMethod(name, parameterTypes);
			if (methodObj != null) {
				// method invoke
				returnObj = methodObj.invoke(apkInstance, args);
			}
			
		} catch (SecurityException e) {
			Logger.error(e.getMessage(), e);
			
		} catch (NoSuchMethodException e) {
			Logger.error(e.getMessage(), e);
			
		} catch (IllegalArgumentException e) {
			Logger.error(e.getMessage(), e);
			
		} catch (IllegalAccessException e) {
			Logger.error(e.getMessage(), e);
			
		} catch (InvocationTargetException e) {
			Logger.error(e.getMessage(), e);
			// Only a failing APK onCreate resets apkUsed, letting onCreate switch to the bundled
			// delegate; failures in later callbacks are logged and leave apkUsed set.
			if ("onCreate".equals(name)) {
				apkUsed = false;
			}
		}
		
		return returnObj;
	}

	private boolean loadApk(String apkFilePath, String libPath,
			Class<?>[] parameterTypes, Object[] args) {
		ClassLoader apkClassLoader;
		boolean result=false;
		// The system class loader as parent means the APK class resolves against platform classes,
		// not this app's classes; tmpPath receives optimized dex output.
		apkClassLoader = new DexClassLoader(apkFilePath, libPath, null,
				ClassLoader.getSystemClassLoader());

		// One fixed class is loaded every time, so there is no type switch as in the popup
		// activities.
		String sLoadClass = "com.weldano.tad.sdk.activity.AdVideoPlayerActivity";

		// loadClasses
		try {
			Logger.debug("*load set of classes");
			apkClass = apkClassLoader.loadClass(sLoadClass);
			apkInstance = apkClass.getConstructor(parameterTypes).newInstance(args);
			result=true;
		} catch (Throwable th) {
			Logger.error("!E0121: failed to load classes: "+th.getMessage(), th);
		}
		
		return result;
	}
	
	private ActivityCallbacks createNativePopup() {
		return new ActivityDelegate(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (apkUsed) {
			invokeApkMethod("onConfigurationChanged",
					new Class[] { Configuration.class },
					new Object[] { newConfig });
		} else {
			popupDelegate.onConfigurationChanged(newConfig);
		}

		super.onConfigurationChanged(newConfig);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		popupDelegate = createPopup();

		// Two separate checks, not if/else: if the APK onCreate fails, apkUsed turns false and the
		// next block builds the bundled delegate in the same call.
		if (apkUsed) {
			invokeApkMethod("onCreate",
					new Class[] { Bundle.class }, new Object[] { savedInstanceState });
		}
		if (!apkUsed) {
			// popupDelegate is still null when the APK path was chosen, so the fallback creates
			// the bundled delegate here before forwarding onCreate.
			if (popupDelegate == null)
				popupDelegate = createNativePopup();
			popupDelegate.onCreate(savedInstanceState);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		if (apkUsed) {
			invokeApkMethod("onDestroy",
					new Class[] { },
					new Object[] { });
		} else
			popupDelegate.onDestroy();
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (apkUsed) {
			// A null reflected result becomes "null" and parses as false; only a Boolean.TRUE
			// result yields true.
			return Boolean.valueOf(String.valueOf(invokeApkMethod("onKeyDown",
					new Class[] { int.class, KeyEvent.class },
					new Object[] { keyCode, event }))).booleanValue();
		} else {
			return popupDelegate.onKeyDown(keyCode, event);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (apkUsed) {
			return Boolean.valueOf(String.valueOf(invokeApkMethod("onKeyUp",
					new Class[] { int.class, KeyEvent.class },
					new Object[] { keyCode, event }))).booleanValue();
		} else {
			return popupDelegate.onKeyUp(keyCode, event);
		}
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
		} else
			popupDelegate.onPause();
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (apkUsed) {
			invokeApkMethod("onResume",
					new Class[] { },
					new Object[] { });
		} else {
			popupDelegate.onResume();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		if (apkUsed) {
			invokeApkMethod("onStop",
					new Class[] { },
					new Object[] { });
		} else {
			popupDelegate.onStop();
		}
		super.onStop();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (apkUsed) {
			return Boolean.valueOf(String.valueOf(invokeApkMethod("onTouchEvent",
					new Class[] { MotionEvent.class },
					new Object[] { event }))).booleanValue();
		} else {
			return popupDelegate.onTouchEvent(event);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onUserInteraction()
	 */
	@Override
	public void onUserInteraction() {
		// Forwarded to the chosen target before super, like the other non-resume callbacks.
		if (apkUsed) {
			invokeApkMethod("onUserInteraction",
					new Class[] {},
					new Object[] {});
		} else {
			popupDelegate.onUserInteraction();
		}
		super.onUserInteraction();
	}
}
