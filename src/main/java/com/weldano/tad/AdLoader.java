/*
 * Decides at run time whether an ad view is drawn by a renderer class loaded from a downloaded APK
 * or by the built-in AdDelegate, and sends each view event to whichever one is in use.
 * ConfigLoaderThread fills sdkConfig in the background and posts to AdHandler, which calls
 * loadBar. loadBar and initRenderer try a DexClassLoader through loadRenderer and otherwise create
 * a delegate. Calls to the loaded class go by method name through reflection, and a failed call
 * clears sdkLoaded. A static table counts views per APK path so that close can delete a file
 * nobody uses.
 */
package com.weldano.tad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.weldano.tad.sdk.AdCallback;
import com.weldano.tad.sdk.AdErrorType;
import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.activity.PopupType;
import com.weldano.tad.sdk.config.SdkConfig;
import com.weldano.tad.sdk.config.SdkKey;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class AdLoader {

	/**
	 * The PopupType ordinal that AdView passes to showDialog.
	 */
	public static final int privacyPolicyType = PopupType.PrivacyPolicyDialog.ordinal();
	/**
	 * Static, so all loaders in the process share it: it maps an APK path to the number of open
	 * views using it. loadBar increments an entry; close decrements it and removes it at zero.
	 */
	private static final Hashtable loadedApks = new Hashtable();
	AdCallback adListener;
	
	/**
	 * Set by the first initRenderer call and cleared by loadBar; AdHandler refuses to open pop-ups
	 * while it is false.
	 */
	Boolean ready   	= false;
	/**
	 * Keyed by SdkKey names. It is null until ConfigLoaderThread or the live-update message fills
	 * it, and while null both loadBar and initRenderer fall back to the delegate.
	 */
	Hashtable sdkConfig		= null;
	Context appContext 	= null;
	RelativeLayout adLayout = null;
	Class rendererClass	  	= null;
	Object rendererInstance = null;
	/**
	 * When non-null, the built-in path is in use: every forwarding method checks it first and
	 * otherwise calls the renderer through reflection.
	 */
	AdDelegate delegate 	= null;
	/**
	 * Written by DexLoaderTask on its own thread and set back to null by loadRenderer right after
	 * use.
	 */
	ClassLoader classLoader = null;
	private String loadedApkPath;
	/**
	 * Read from the manifest meta-data; false forces the delegate even when the APK file exists.
	 */
	private boolean liveUpdateEnabled = true;

	/**
	 * True while rendererClass and rendererInstance can be used; loadRenderer will not load a
	 * second time while it is set.
	 */
	boolean sdkLoaded = false;
	
	/**
	 * Handler's no-argument constructor binds to the looper of the constructing thread, so
	 * AdHandler's cases run on the thread that built this loader.
	 */
	final Handler handler = new AdHandler(this);
	
	public AdLoader(){}
	
	/**
	 * The config is read on a new thread, so the bar is built later, when AdHandler receives
	 * message 2.
	 */
	public AdLoader(RelativeLayout v, Context appContext) {
		
		this.appContext = appContext;
		liveUpdateEnabled = checkLiveUpdateMode(this.appContext);

		new ConfigLoaderThread(this, v).start();
	}
	
	/**
	 * Prepares the pop-up path, at most once per loader. Unlike loadBar, it passes only the app
	 * context to the renderer constructor and leaves the APK reference count untouched.
	 */
	void initRenderer(Context c){
		if (started) return;
		started = true;
		ready 		= true;
		
		boolean isdefault = false;
		
		// Choices in order: no config, or SdkConfig asks for native, gives the delegate; an output
		// folder that cannot be made returns with nothing created; a missing APK or live update
		// turned off gives the delegate; otherwise loadRenderer decides.
		if (sdkConfig == null) {
			isdefault = true;
		}else {
			if (	SdkConfig.getInstance().shouldUseNative(this.appContext	, (String)sdkConfig.get(SdkKey.SdkVersion.toString()))) {

				isdefault = true;
			}else {
				String apkPath 	= (String)sdkConfig.get(SdkKey.SdkApkPath.toString());
				// The optimized-dex output goes into a cache subfolder named after the SDK
				// version, built as cacheDir + "/" + version.
				String apkPathNew 	= c.getCacheDir().getAbsolutePath() +"/" +sdkConfig.get(SdkKey.SdkVersion.toString()) ;
				
				File f = new File(apkPath);
				Logger.info("Check Output DIR");
				File outputDir = new File(apkPathNew);

				outputDir.mkdirs();
				if (!outputDir.exists()) {
					Logger.debug("apkPathNew is not exists()");
					return;
				}
				Logger.debug("*isLiveupdate is:"+liveUpdateEnabled);

				if (!f.exists() || !liveUpdateEnabled) {
					isdefault = true;
				}else {
					isdefault = loadRenderer( apkPath, apkPathNew, new Class[] { Context.class }, new Object[] { this.appContext });					
				}
			}
		}
		if (isdefault) {
			Logger.debug("2.2.default.full");
			createDefaultAd(false);
		}else {
			Logger.debug("2.2.live.full");
			delegate = null;
		}
	}
	/**
	 * Failures are logged, never thrown.
	 */
	private void deleteApkFile(Context context, String filePath) {
		try {
			File f = new File(filePath);
			if(f.exists())
				f.delete();
			
		} catch (Throwable t) {
			Logger.error("E0139:failed to delete apk file:" + t.getLocalizedMessage(), t);
		}
	}
	
	private boolean started=false;
	/**
	 * Builds the banner for the given layout. The bar's download-complete message has what 1, so a
	 * finished live update later runs AdHandler case 1 and reloads.
	 */
	void loadBar(RelativeLayout v) {
		Message msgDownloadComplete = handler.obtainMessage(1);
		boolean isdefault;
		ready = false;
		
		this.adLayout = v;
		if (sdkConfig == null ) {
			isdefault = true;
		}else {
			if (SdkConfig.getInstance().shouldUseNative(this.appContext, (String)sdkConfig.get(SdkKey.SdkVersion.toString()))) {
				isdefault = true;
			}else {
				
				Context c = v.getContext();
				
				String apkPath 	= (String)sdkConfig.get(SdkKey.SdkApkPath.toString());
				String apkPathNew 	= c.getCacheDir().getAbsolutePath() +"/" +sdkConfig.get(SdkKey.SdkVersion.toString()) ;
				
				Logger.info("Check Output DIR");
				File outputDir = new File(apkPathNew);

				outputDir.mkdirs();
				if (!outputDir.exists()) {
					Logger.debug("apkPathNew is not exists()");
					return;
				}

				File f = new File(apkPath);
				Logger.debug("*isLiveupdate is:"+liveUpdateEnabled);
				if (!f.exists() || !liveUpdateEnabled) {
					isdefault = true;
				}else {
					// Here the renderer's constructor is looked up with the parameter types
					// RelativeLayout and Message.
					isdefault = loadRenderer( apkPath,apkPathNew, new Class[] { RelativeLayout.class, Message.class }, new Object[] { this.adLayout, msgDownloadComplete });
					if (!isdefault) {
						active = true;
						loadedApkPath = apkPath;
						// reference count of views using this APK
						if (loadedApks.containsKey(loadedApkPath)) {
							// For example, a second view on the same APK moves its count from 1 to
							// 2.
							loadedApks.put(loadedApkPath, ((Integer) loadedApks.get(loadedApkPath)).intValue() + 1);
						} else {
							loadedApks.put(loadedApkPath, new Integer(1));
						}
					}
				}
			}
		}
		
		// The delegate path gets an AdDelegate bound to the layout; a successful load drops any
		// delegate so that calls go to the renderer.
		if (isdefault) {
			createBarAd(false, v, msgDownloadComplete);
			Logger.debug("2.1.default.bar");
		}else {
			delegate = null;	
			Logger.debug("2.2.live.bar");
		}

	}
	/**
	 * Each forwarding method does nothing unless this is set; close clears it.
	 */
	boolean active=false;
	private void createBarAd(boolean isFullscreen, RelativeLayout v, Message msgDownloadComplete) {
		// When any delegate already exists, for example the context-only one made by initRenderer,
		// this returns at once and does not set active.
		if (this.delegate != null) return;

		delegate    = new AdDelegate(v, msgDownloadComplete); 
		
		active = true;
		if (adListener != null) {
			// Reapplies a listener that was set before the bar existed; it now reaches the new
			// delegate, because active is true.
			this.setAdListener(adListener);
		}
	}
	/**
	 * Returns true when the delegate should be used and false when a renderer instance was created
	 * or was already loaded.
	 */
	private boolean loadRenderer(final String apkPath, final String apkPathNew, Class[] p, Object[] v) {
		if (sdkLoaded)return false;
		boolean isdefault = true;

		// load the DEX on a worker thread, waiting at most 2 seconds
		Thread t = new Thread(new DexLoaderTask(this,apkPath, apkPathNew));
		t.start();
		try {
			// The wait ends after two seconds whether or not DexLoaderTask has finished; if
			// classLoader is still null, the delegate is used.
			t.join(1000 * 2);
		} catch (InterruptedException e1) {
			if (classLoader != null) {
				classLoader.clearAssertionStatus();
				classLoader=null;
			}
			e1.printStackTrace();
		}
		try {
			if (classLoader != null) {
				sdkLoaded 		= true;
				
				// The class name is fixed; the constructor is chosen by the parameter types the
				// caller passes.
				rendererClass = classLoader.loadClass("com.weldano.tad.AdRenderManager");
				rendererInstance   = rendererClass.getConstructor(p).newInstance(v);
				if (adListener != null) {
					// The renderer receives the callback's interface class, the instance and the
					// error-type class.
					invokeRenderer("setAdListener", new Class[] { Class.class, Object.class,Class.class }, new Object[] { AdCallback.class, adListener , AdErrorType.class} );
				}
				isdefault=false;
			}
		} catch (Exception ex) {
			Logger.error("!E0014: Must reinstall the latest version: SDK stop working; ", ex);
			isdefault = true;
			sdkLoaded 		= false;
		}
		// Only the field is cleared; the loaded classes stay reachable through rendererClass,
		// since each class refers to its own loader.
		if (classLoader != null) {
			classLoader.clearAssertionStatus();
			classLoader=null;
		}
		
		return isdefault;
	}
	/**
	 * 
	 * @param methodName : Method String
	 * @param p : paramClass
	 * @param v : value
	 */
	boolean invokeRenderer(String methodName, Class[] p, Object[] v){
		// Returns false when no renderer is loaded or the call throws. Any exception, such as a
		// missing method or a failure inside the method, also clears sdkLoaded, so later calls
		// skip the renderer. getDeclaredMethod finds only methods declared on rendererClass
		// itself, not inherited ones.
		boolean result = true;
		try {
			if (!sdkLoaded) {
				Logger.debug("E0010: Must reinstall the latest version: SDK stop working("+this+")- "+methodName);
				result = false;
			} else {
				Method method = rendererClass.getDeclaredMethod(methodName, p);
			
				if (method != null) {
					method.setAccessible(true);
					method.invoke(rendererInstance, v);
				} else {
					result = false;
				}
			}
		} catch (Exception e) {
			Logger.error("!E0013: Must reinstall the latest version: SDK stop working; ", e);
			sdkLoaded 		= false;
			result = false;
		}
		Logger.debug("%invoke."+methodName+":"+sdkLoaded);
		return result;
	}
	private void createDefaultAd(boolean isFullscreen) {
		// Builds a delegate without a layout, so its controller is null and bar calls on it do
		// nothing.
		if (delegate != null) return;
		delegate = new AdDelegate(appContext);
		
	}
	/**
	 * Defaults to true once the meta-data value Tad_LIVEUPDATE_MODE is absent; when present,
	 * Boolean.parseBoolean keeps it on only for "true" in any case, so "false" or "no" turn it
	 * off.
	 */
	private boolean checkLiveUpdateMode(Context context)
	{
		boolean isLiveupdate = true;
		Bundle metaData = getMetaData(context);
		
		if (metaData != null) {
			Object liveUpdateValue = metaData.get("Tad_LIVEUPDATE_MODE");
			
			if(liveUpdateValue != null) {
				isLiveupdate = Boolean.parseBoolean(liveUpdateValue.toString());
				if (!isLiveupdate) {
					Logger.info("There is no Live-update");
				}
			}
		} else {
			Logger.info("!EL001:getPropertiesFromMeataData:false");
		}
		
		return isLiveupdate;
	}

	/**
	 * Works like invokeRenderer but returns the method's Boolean result; a null or non-Boolean
	 * result gives false.
	 */
	private boolean invokeForResult(String methodName, Class[] p, Object[] v) {
		boolean result = false;
		
		try {
			if (!this.sdkLoaded) {
				Logger.warn("!E0009: Must reinstall the latest version: SDK stop working; ");
				return result;
			}
			Method method = rendererClass.getDeclaredMethod(methodName, p);
			if (method == null) {
				return result;
			}
			method.setAccessible(true);
			Object object = method.invoke(rendererInstance, v);
  		
			if (object == null) {
				return result;
			}
			if (object instanceof Boolean) {
				result = ((Boolean) object).booleanValue();
			}
		} catch (Exception ex) {
			Logger.error("!E0012: Must reinstall the latest version: SDK stop working; ", ex);
			this.sdkLoaded = false;
		}
		return result;
	}
	
	/**
	 * Returns null when the context is null or the package lookup fails.
	 */
	private Bundle getMetaData(Context context) {
		ApplicationInfo applicationInfo = null;
		Context appContext = null;
		Bundle metaData = null;
		
		if(context != null) {
			appContext =  context.getApplicationContext();
				try {
					applicationInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e) {
					Logger.warn("!EL002: Unknown error to get The ApplicationInfo");
					return metaData;
				}
					if (applicationInfo == null) {
						Logger.warn("!EL003:There is not any meta tag in your AndroidManifest.xml");
					} else {
						metaData = applicationInfo.metaData;
				}
		}
		
		return metaData;
	}
		
		final void renderHouseBand(){
			if (this.delegate != null) {
				Logger.debug("%default.renderHouseBandBanner");
				delegate.renderHouseBand();
			}else { 
				invokeRenderer("renderHouseBandBanner",new Class[] {} ,new Object[] {}); 
			}
		}
		/**
		 * On the delegate path the request is the delegate's onTouchEvent, which the controller
		 * handles; its result is not used.
		 */
		final void requestNewAd(){
			if (this.delegate != null) {
				Logger.debug("%default.requestNew");
				delegate.onTouchEvent();
			}else { 
				invokeRenderer("requestNew", new Class[] {}, new Object[] {}); 
			}
		}
	/**
	 * Opens the SDK's dialog of that type (privacyPolicyType: the terms) once the loader is ready.
	 */
	void showDialog(int type) {
		// The type travels in arg1; AdHandler case 3 runs initRenderer on the handler's thread
		// before it opens anything.
		handler.obtainMessage(3, type, 0).sendToTarget();
	}

	/**
	 * Opens a full-page banner once the loader is ready.
	 */
	void showFullPage(int type) {
		handler.obtainMessage(4, type, 0).sendToTarget();
	}

	/**
	 * Acts once for each activation. The delegate path closes the delegate and drops it. The
	 * renderer path calls the renderer's close and decrements the APK count. At zero, the file is
	 * deleted only if its path differs from the one now in sdkConfig, such as after a newer
	 * version replaced it.
	 */
	protected void close() {
		if (active) {
			if (this.delegate != null) {
				delegate.close();
				this.delegate = null;
				Logger.debug("%default.close");
			}else {
				
				if (loadedApkPath != null) {
					invokeRenderer("close", new Class[] {}, new Object[] {});
			
					// Assumes loadedApks holds loadedApkPath, which loadBar put there; for
					// example, a count of 2 becomes 1 and is stored back.
					int remaining = ((Integer)loadedApks.get(loadedApkPath)).intValue() - 1;
					if (remaining <= 0) {
						Context c = this.adLayout.getContext();
						
						if (!((String)this.sdkConfig.get(SdkKey.SdkApkPath.toString())).equals(loadedApkPath)) {
							deleteApkFile(c, loadedApkPath);
							Logger.debug("@Hit R");
						}
						loadedApks.remove(loadedApkPath);
						
					}else {
						loadedApks.put(loadedApkPath, remaining);
					}
				}
				// Releases the renderer references; only a later loadBar creates new ones.
				rendererClass = null;
				rendererInstance = null;
				
				Logger.debug("%cl.clearAssertionStatus");
				if (classLoader != null) {
					classLoader.clearAssertionStatus();
					classLoader=null;
				}
				Logger.debug("%invoke.close");
			}
			
			active = false;
		}
	}
	/**
	 * This and the following event methods do nothing until active is set. The delegate path calls
	 * AdDelegate directly, and the renderer path calls the method of the same name through
	 * reflection, with primitive parameter types and boxed values.
	 */
	protected void onWindowVisibilityChanged(int visibility) {
		if (active) {
			if (this.delegate != null) {
				delegate.onVisibilityChanged(visibility);
			}else {
				invokeRenderer("onWindowVisibilityChanged", new Class[] { Integer.TYPE }, new Object[] { Integer.valueOf(visibility) });
			}
		}
	}
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		if (active) {
			if (this.delegate != null) {
				delegate.onSizeChanged(width, height, oldWidth, oldHeight);
			}else {
				invokeRenderer("onSizeChanged", new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, new Object[] { Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(oldWidth), Integer.valueOf(oldHeight) });
			}
		}
	}
	/**
	 * The listener is stored even while inactive, so createBarAd and loadRenderer can apply it
	 * later.
	 */
	public void setAdListener(AdCallback adListener) {
		if (active) {
			if (this.delegate != null) {
				delegate.setAdListener(adListener);
			}else {
				invokeRenderer("setAdListener", new Class[] { Class.class, Object.class, Class.class}, new Object[] { AdCallback.class, adListener, AdErrorType.class });
			}
		}
		this.adListener = adListener;
	}
	protected void onWindowFocusChanged(boolean hasWindowFocus) {
		if (active) {
			if (this.delegate != null) {
				delegate.onWindowFocusChanged(hasWindowFocus);
			}else {
				invokeRenderer("onWindowFocusChanged", new Class[] { Boolean.TYPE }, new Object[] { Boolean.valueOf(hasWindowFocus) });
			}
		}
	}
	protected void onFocusChanged(boolean gainFocus, int direction,Rect previouslyFocusedRect) {
		if (active) {
			if (this.delegate != null) {
				delegate.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
			}else {
				invokeRenderer("onFocusChanged", new Class[] { Boolean.TYPE, Integer.TYPE, Rect.class }, new Object[] { Boolean.valueOf(gainFocus), Integer.valueOf(direction), previouslyFocusedRect });
			}
		}
	}
	/**
	 * Returns the renderer's Boolean result, or false when inactive.
	 */
	protected boolean onKeyUp(int keyCode, KeyEvent event) {
		if (active) {
			if (this.delegate != null) {
				return delegate.onKeyUp(keyCode, event);
			}else {
				return invokeForResult("onKeyUp", new Class[] { Integer.TYPE, KeyEvent.class }, new Object[] { Integer.valueOf(keyCode), event });
			}
		}
		return false;
	}
	/**
	 * The delegate path calls AdDelegate.showDialog, which passes the value to the controller's
	 * visibility handler; the renderer path calls setVisibility.
	 */
	protected void onVisibilityChanged(int visibility) {
		if (active) {
			if (this.delegate != null) {
				delegate.showDialog(visibility);
			}else {
				invokeRenderer("setVisibility", new Class[] { Integer.TYPE }, new Object[] { Integer.valueOf(visibility) });
			}
		}
	}
	/**
	 * On the delegate path this returns isLiveUpdate, which is false in every case, rather than a
	 * touch result.
	 */
	protected boolean onTouchEvent() {
		if (active) {
			if (this.delegate != null) {
				return delegate.isLiveUpdate();
			}else {
				return invokeForResult("onTouchEvent", new Class[] {}, new Object[] {});
			}
		}
		return false;
	}
	
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		if (active) {
			if (this.delegate != null) {
				return delegate.onKeyDown(keyCode, event);
			}else {
				return invokeForResult("onKeyDown", new Class[] { Integer.TYPE, KeyEvent.class }, new Object[] { Integer.valueOf(keyCode), event });
			}
		}
		return false;
	}
}
