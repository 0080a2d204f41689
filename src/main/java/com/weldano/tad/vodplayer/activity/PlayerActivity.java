/*
 * Hosts a VOD player screen whose behaviour comes either from a built-in PlayerDelegate or from a
 * player object loaded out of an external APK. onCreate reads the "multimedia" extra and asks
 * SdkConfig whether to stay native. On the APK path it loads a factory class and calls its
 * getPlayer, and apkUsed records which path succeeded. Lifecycle and input callbacks then forward
 * either reflectively to playerInstance by method name or to delegate. For input events the
 * activity's own handling runs when the player returns false.
 */
package com.weldano.tad.vodplayer.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.config.SdkConfig;
import com.weldano.tad.sdk.config.SdkKey;
import com.weldano.tad.vodplayer.util.Log2;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class PlayerActivity extends Activity {
	
	
	/**
	 * Set only in createUpdatedDelegate after a successful load; while true, delegate is null and
	 * callbacks go through invokeOnApk.
	 */
	private boolean apkUsed;
	
	/**
	 * Runtime class of playerInstance; invokeOnApk uses getDeclaredMethod on it, so a forwarded
	 * method must be declared on that class itself, not inherited.
	 */
	Class playerClass;
	Object playerInstance;
	
	/**
	 * Static, so it holds the extra of the most recently created instance; createDefaultDelegate
	 * and loadApk read it instead of taking it as an argument.
	 */
	private static String multimediaType = null;
	
	/**
	 * Null when the APK player is in use.
	 */
	private PlayerDelegate delegate = null;
	
	
	/**
	 * VOD 플레이어SDK 버전 결정
	 * 
	 * @param multimedia
	 * @return
	 */
	private PlayerDelegate createDelegate(String multimedia) {
					
		boolean useNative=false;
		
		Hashtable sdkInfo = SdkConfig.getInstance().getApkInfo(this);
		
		
		// No SDK info from SdkConfig means the built-in player is used without checking versions.
		if(sdkInfo==null){
			useNative=true;
			Log2.log("SDKVER: properteis is null");
		}else{			
			// The version string from the SDK info is handed to SdkConfig, which decides between
			// the built-in and the APK player.
			useNative=SdkConfig.getInstance().shouldUseNative(this, (String) sdkInfo.get(SdkKey.SdkVersion.toString()));
			
			Log2.log("SDKVER: "+sdkInfo.get(SdkKey.SdkVersion.toString()));
		}		
		if(useNative){
			return createDefaultDelegate();
		}else{
			// Even on this path the built-in player can still be chosen if the APK cannot be
			// loaded.
			return createUpdatedDelegate(sdkInfo);
		}
		
	}
	/**
	 * 해당 소스로 기본 버전 플레이어 실행
	 * @return
	 */
	private PlayerDelegate createDefaultDelegate() {		
		Log2.log("defaultVersionCreateNewAdActivity ---NOTCHANGE---");
		
		return PlayerRouter.createPlayer(multimediaType, this); 
	}
	/**
	 * SDK apk 위치의 apk로 플레이어 실행
	 * @param sdkInfo
	 * @return
	 */
	private PlayerDelegate createUpdatedDelegate(Hashtable sdkInfo) {
		Log2.log("updateVersionCreateNewAdActivity ---UPDATE--- SDKVER: "+sdkInfo.get(SdkKey.SdkVersion.toString()));
		
		String mPath = (String) sdkInfo.get(SdkKey.SdkApkPath.toString());
		// Per-version directory for optimized dex output: version "2" gives <cacheDir>/2, so each
		// version writes to its own directory.
		String mPathOptimize = this.getCacheDir().getAbsolutePath() + "/" + sdkInfo.get(SdkKey.SdkVersion.toString());
		
		File fOptimize = new File(mPathOptimize);
		if(!fOptimize.exists()) {
			fOptimize.mkdirs();
		}
		
		File sdkFile = new File(mPath);
		// If the APK file is missing, apkUsed stays false and the fallback below uses the built-in
		// player.
		if(sdkFile.exists()){
			if(loadApk(mPath, mPathOptimize, 
					new Class[]{Activity.class}, 
					new Object[]{this}
			)){
				
				apkUsed = true;
			}
		}
		
		if(!apkUsed) {
			return createDefaultDelegate();
		} else {
			// Returning null is expected here: apkUsed is true, so callbacks use playerInstance
			// and never touch delegate.
			return null;
		}
		
				
	}
	/**
	 * Looks up methodName with the exact parameter types on playerClass and calls it on
	 * playerInstance. Any reflective failure, including an exception thrown inside the player
	 * (wrapped in InvocationTargetException), is logged and yields null.
	 */
	private Object invokeOnApk(String methodName, Class[] argType, Object[] arg){
		Object result = null;
		try{
			Method method = playerClass.getDeclaredMethod(methodName, argType);

			if(method != null) {
				result =  method.invoke(playerInstance, arg);
				Logger.debug("</--new-->"+methodName);
			}
		}catch(SecurityException e){
			Logger.error(e.getMessage(), e);
		} catch (NoSuchMethodException e) {
			Logger.error(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			Logger.error(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			Logger.error(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			Logger.error(e.getMessage(), e);
		}
		return result;
	}

	private boolean loadApk(String mPath, String mPathOptimize, Class[] argType, Object[] arg) {
		
		// The system class loader is the parent rather than this app's loader.
		DexClassLoader dexClassLoader = new DexClassLoader(mPath, mPathOptimize, null, ClassLoader.getSystemClassLoader());
		
		boolean loaded=true;
		
		try{
			// The APK must contain this factory class with a public no-arg constructor and a
			// getPlayer(String, Activity) method.
			Class<?> mClass = dexClassLoader.loadClass("com.weldano.tad.vodplayer.activity.PlayerFactory");

			//Constructor
			Object factory = mClass.getConstructor().newInstance();
			
			Method method = mClass.getDeclaredMethod("getPlayer", String.class, Activity.class);
			
			playerInstance = method.invoke(factory, multimediaType, this);
			// If getPlayer returns null, this throws NullPointerException, which the catch below
			// turns into loaded = false.
			playerClass = playerInstance.getClass();
			
			Log2.log("</--new-->"+loaded);
		} catch (Throwable e) {
			loaded=false;
			Log2.log("!E0121: failed to load classes: " + e.getMessage());
		}
		
		return loaded;
	}
	
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{

		 // dispatchKeyEvent receives both the press and the release of Back, so finish() is called
		 // for each; the event still reaches super.
		 if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	            finish();
	        }
		 
		//permit screenBack  
		return super.dispatchKeyEvent(event);
	}

	
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// Forwarding happens before super so the player sees the new configuration first.
		if(apkUsed) {
			invokeOnApk("onConfigurationChanged", new Class[] {Configuration.class}, new Object[] {newConfig});
			Log2.log("onConfigurationChanged mIsApkUsed TRUE "  );
		} else {
			Log2.log("onConfigurationChanged mIsApkUsed FALSE " );
			delegate.onConfigurationChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		multimediaType = getIntent().getStringExtra("multimedia");
	
		// Must run before the branch below, because createDelegate is what sets apkUsed.
		delegate = createDelegate(multimediaType);
		
		if(apkUsed) {
			invokeOnApk("onCreate", new Class[] {Bundle.class}, new Object[] {savedInstanceState});
		} else {
			delegate.onCreate(savedInstanceState);
		}
		
	}

	@Override
	protected void onDestroy() {

		if(apkUsed) {
			// An empty parameter array matches only a no-argument method.
			invokeOnApk("onDestroy", new Class[]{}, new Object[] {});
		} else {
			delegate.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean onPressBack = false;
		
		if(apkUsed) {
			
			// int.class rather than Integer.class is used so the lookup matches a method declared
			// with a primitive int.
			Object result =  invokeOnApk("onKeyDown", new Class[]{int.class, KeyEvent.class}, new Object[] {keyCode, event});
			
			Log2.log("result.onKeyDown= "+result);
			// Boolean.TRUE becomes "true" and gives true; a null result from a failed lookup or
			// call becomes "null" and gives false, so the default handling below runs.
			onPressBack = Boolean.valueOf(String.valueOf(result));
			
			
		} else {
			Log2.log("onKeyDown mIsApkUsed FALSE " );
			onPressBack = delegate.onKeyDown(keyCode, event);
			
		}
		// A false result from the player lets the activity's own onKeyDown handle the key.
		Log2.log("PlayerActivity onKeyDown= "+onPressBack);
		//if video player processed, do not run  
		if(!onPressBack) onPressBack = super.onKeyDown(keyCode, event);
		
		return onPressBack;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		boolean onPressBack = false;

		if(apkUsed) {
			Object result = invokeOnApk("onKeyUp", new Class[]{int.class, KeyEvent.class}, new Object[] {keyCode, event});

			// Same conversion as in onKeyDown: only a result whose text is "true" counts as
			// handled.
			onPressBack = Boolean.valueOf(String.valueOf(result));
			Log2.log("onKeyUp mIsApkUsed TRUE "+ result);
		} else {
			Log2.log("onTouchEvent mIsApkUsed FALSE " );
			onPressBack = delegate.onKeyUp(keyCode, event);
		}

		//if video player processed, do not run  
		if(!onPressBack) onPressBack = super.onKeyUp(keyCode, event);
		
		return onPressBack;
	}

	@Override
	protected void onPause() {

		// The player pauses before the activity does; onStop and onDestroy keep the same order.
		if(apkUsed) {
			invokeOnApk("onPause", new Class[]{}, new Object[] {});
		} else {
			delegate.onPause();
		}
		super.onPause();		
		
	}

	@Override
	protected void onResume() {
		
		// Unlike the teardown callbacks, the activity resumes first and the player after it.
		super.onResume();
		
		
		if(apkUsed) {
			invokeOnApk("onResume", new Class[]{}, new Object[] {});
		} else {
			delegate.onResume();
		}
		
	}

	@Override
	protected void onStop() {

		if(apkUsed) {
			invokeOnApk("onStop", new Class[]{}, new Object[] {});
		} else {
			delegate.onStop();
		}
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		boolean onTouchEvent = false;
		
		if(apkUsed) {
			Object result = invokeOnApk("onTouchEvent", new Class[]{MotionEvent.class}, new Object[] {event});
			Log2.log("onTouchEvent mIsApkUsed TRUE " + result);
			// A null or non-true result lets the activity's own onTouchEvent handle the touch.
			onTouchEvent = Boolean.valueOf(String.valueOf(result));

		} else {
			Log2.log("onTouchEvent mIsApkUsed FALSE " );
			onTouchEvent = delegate.onTouchEvent(event);
		}

		//if video player processed, do not run  
		if(!onTouchEvent) onTouchEvent = super.onTouchEvent(event);
		
		return onTouchEvent;
	}

	@Override
	public void onUserInteraction() {

		// The player is notified before the activity's own onUserInteraction runs.
		if(apkUsed) {
			
			Log2.log("onUserInteraction mIsApkUsed TRUE ");
			invokeOnApk("onUserInteraction", new Class[]{}, new Object[] {});
		} else {
			Log2.log("onUserInteraction mIsApkUsed FALSE ");
			delegate.onUserInteraction();
		}
		super.onUserInteraction();
	
		
	}
}
