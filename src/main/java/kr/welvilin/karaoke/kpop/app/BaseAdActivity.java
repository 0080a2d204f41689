/*
 * Shows one banner ad at a time from a vendor picked by a short code, and runs a vendor-specific
 * action when a launcher-started screen closes. applyAdItem reads is_ad, ad_vendor and ad_time
 * from a server item and calls startAd. startAd stores the time, has loadAdVendor build the
 * matching view and attach it through showAdView, then schedules a daemon Timer to repeat.
 * currentAdView and adVendorCode are the shared state. loadAdVendor builds nothing while a view is
 * current. onDestroy reads the stored code to choose its exit action, then clearAdView stops the
 * timer and drops the view. Subclasses override loadAdVendor to add more codes.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.inmobi.androidsdk.IMAdView;

import java.util.Timer;
import java.util.TimerTask;

import kr.welvilin.karaoke.kpop.R;
import kr.welvilin.karaoke.kpop.data.CountryManager;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Encoder;
import kr.welvilin.karaoke.kpop.image.Logger;

import net.daum.adam.publisher.AdView;

public class BaseAdActivity extends BaseActivity {
	
	/**
	 * Each class here declares its own FILE_NAME, read from the stack frame of an exception made
	 * in the static initializer, so log lines carry the source file name of the class that wrote
	 * them.
	 */
	static final String FILE_NAME = new Exception().getStackTrace()[0].getFileName();
	
	protected String adKey;
	protected String adVendorCode;
	
	/**
	 * Seconds between refreshes. It starts at 30, startAd replaces it before the vendor loads, and
	 * initCaulyAds passes it to its SDK.
	 */
	private int adTime = 30;
	/**
	 * The banner now attached. While it is non-null, loadAdVendor builds no new view, and only
	 * clearAdView sets it back to null.
	 */
	View currentAdView = null;

	private com.BpENlUeW.kUbSRTCx106950.a airPushAd = null;

	private AdView daumAdView = null;	
	private com.google.ads.AdView googleAdView = null;
	private com.cauly.android.ad.AdView caulyAdView = null;
	private com.weldano.tad.AdView weldaNoAdView = null;	
	private IMAdView inMobiAdView = null;
	
	com.chartboost.sdk.m chartboostSession = null;
	
	/**
	 * Both strings start non-null. onCreate replaces adKey and loadAdVendor replaces adVendorCode.
	 */
	public BaseAdActivity(){
		adKey = "";
		adVendorCode = "";
	}

	private void initGoogleAds(){
		Logger.debug(FILE_NAME, getMethodName());
		
		googleAdView = new com.google.ads.AdView(this, com.google.ads.g.b, "YOUR_ADMOB_PUBLISHER_ID");
		googleAdView.setAdListener(new GoogleAdListener(this));
	}
	private void initCaulyAds(){
		com.cauly.android.ad.au auSdk = new com.cauly.android.ad.au();

		// adTime is read at this point, which is why startAd assigns it before calling
		// loadAdVendor.
		auSdk.a("YOUR_CAULY_APP_CODE",
				"cpc",
				"all",
				"all",
				"off",
				"default",
				"yes",
				adTime,
				true
				);
		caulyAdView = new com.cauly.android.ad.AdView(this);
		caulyAdView.setAdListener(new CaulyAdListener(this));
	}
	private void initWeldaNoAds(){
		weldaNoAdView = new com.weldano.tad.AdView(this);
		weldaNoAdView.setAdListener(new TadAdListener(this));
		
	}	
	private void initInMobiAds(){
		inMobiAdView = new IMAdView(this, 15, "YOUR_INMOBI_APP_ID");
		// Assign a listener for the InMobi ads
        inMobiAdView.setIMAdListener(new InMobiAdListener(this));

	}
	private void initChartboost()
	{
        // Configure Chartboost
		Logger.debug(FILE_NAME, getMethodName());

        try{
    		chartboostSession = com.chartboost.sdk.m.a(this);
    		chartboostSession.a("YOUR_CHARTBOOST_APP_ID");
    		chartboostSession.b("YOUR_CHARTBOOST_APP_SIGNATURE");
    		chartboostSession.d();  		
        }catch(Exception e){
        	e.printStackTrace();
        }  	
	}	
	private void initAdColony() {
		
		 Logger.debug(FILE_NAME, getMethodName());

		 // adKey is handed over before the configuring call, so it must already be built by
		 // onCreate.
		 com.jirbo.adcolony.a.a(adKey);
		 // Configure Ad Colony
		 com.jirbo.adcolony.a.a(this,"1.0","YOUR_ADCOLONY_APP_ID","YOUR_ADCOLONY_ZONE_ID_1","YOUR_ADCOLONY_ZONE_ID_2");

	}		
	private void initDaumAds(){
		Logger.debug(FILE_NAME, getMethodName());
		
		daumAdView = new net.daum.adam.publisher.AdView(this);
		// Failed and will-load events go to a new AdamMessageListener each, and loaded and closed
		// events to a new AdamEventListener each.
		daumAdView.setOnAdFailedListener(new AdamMessageListener(this));
		daumAdView.setOnAdLoadedListener(new AdamEventListener(this));
		daumAdView.setOnAdWillLoadListener(new AdamMessageListener(this));
		daumAdView.setOnAdClosedListener(new AdamEventListener(this));
		daumAdView.setClientId("YOUR_DAUM_CLIENT_ID");
		daumAdView.setRequestInterval(12);
		daumAdView.setAnimationType(net.daum.adam.publisher.n.FLIP_HORIZONTAL);
		daumAdView.setVisibility(View.VISIBLE);
		
	}
	/**
	 * Stops the timer first so a pending refresh cannot reload a vendor after the view is
	 * dropped. Does nothing when no view is current. Exceptions are only logged.
	 */
	public void clearAdView(){
		try{
			if(currentAdView!=null){ 
				stopTimer();
				
				// Only the Daum, Google and Cauly views get a vendor call here; any other view is
				// just dropped.
				if(currentAdView instanceof AdView) 					((AdView)currentAdView).g(); 
				if(currentAdView instanceof com.google.ads.AdView) 		((com.google.ads.AdView)currentAdView).a(); 
				if(currentAdView instanceof com.cauly.android.ad.AdView) ((com.cauly.android.ad.AdView)currentAdView).b(); 
				
				currentAdView = null;
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Held so stopTimer can cancel it; null means no refresh is scheduled.
	 */
	protected Timer timer = null;
	TimerTask timerTask = new TimerTask() {
		
		@Override
		public void run() {
			setAdVisible(false);
			loadAdVendor(adVendorCode);
			setAdVisible(true);
		}
	};	

	protected void stopTimer(){
		Logger.info(FILE_NAME, getMethodName());
		
		// Nulling the field after cancel makes a second call do nothing and lets startAd create a
		// fresh Timer, since a cancelled Timer throws IllegalStateException on schedule.
		if(timer!=null){
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
	void startAirPush() {
		Logger.debug(FILE_NAME, getMethodName());
		
		try {
			// Built once per activity instance; a later applyAdItem leaves the running instance
			// alone.
			if(airPushAd==null){
				airPushAd = new com.BpENlUeW.kUbSRTCx106950.a(this);
				airPushAd.a(false);
				airPushAd.b();
				Logger.debug(FILE_NAME, getMethodName() + " - AirPush - START!!!"+airPushAd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	void stopChartboost()
	{
		try{
			if(chartboostSession!=null){
				Logger.debug(FILE_NAME, getMethodName());
				chartboostSession.f();
			}

		}catch(Exception e){
			e.printStackTrace();
		}
        
	}	
	void showChartboost()
	{
		try{
			if(chartboostSession!=null){
				Logger.debug(FILE_NAME, getMethodName());
				chartboostSession.e();
				
			}
				
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	void playAdColonyVideoA() {

		try {
			Logger.debug(FILE_NAME, getMethodName());
			com.jirbo.adcolony.l createdAd = new com.jirbo.adcolony.l(
					"YOUR_ADCOLONY_ZONE_ID_1");
			if (createdAd != null)
				createdAd.a(null, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	void playAdColonyVideoB() {

		try {
			Logger.debug(FILE_NAME, getMethodName());
			com.jirbo.adcolony.l createdAd = new com.jirbo.adcolony.l(
					"YOUR_ADCOLONY_ZONE_ID_2");
			if (createdAd != null)
				createdAd.a(null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * adView must be a RelativeLayout or the cast throws, which loadAdVendor's catch logs. The
	 * view is added hidden and waits for setAdVisible(true).
	 */
	protected void showAdView(View adView){
		if(adView!=null){ 
			currentAdView = adView;
			
			RelativeLayout rl = (RelativeLayout)currentAdView;
			rl.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			currentAdView.setVisibility(View.GONE);
			
			// Uses the layout's R.id.admob container when present. Otherwise a new full-width
			// LinearLayout, with no id, is appended to the main layout's contentLayout, so each
			// call that finds none adds another.
			LinearLayout adLayout = ((LinearLayout)getWindow().getDecorView().findViewById(R.id.admob));
			if(adLayout==null){
				adLayout = new LinearLayout(this);
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				adLayout.setLayoutParams(ll);

				getMainLayout().contentLayout.addView(adLayout);
			}

			adLayout.addView(currentAdView);
			
			// Only the Google and InMobi views are sent a first request here.
			if(currentAdView instanceof com.google.ads.AdView ){
				com.google.ads.AdView ads = (com.google.ads.AdView)currentAdView;
				// Initiate a generic request to load it with an ad
				com.google.ads.d adRequest = new com.google.ads.d();
				ads.a(adRequest);
				
			}else if(currentAdView instanceof IMAdView ){
			    IMAdView ads = (IMAdView)currentAdView;

				// Initialize an InMobi ad request
				com.inmobi.androidsdk.b imRequest = new com.inmobi.androidsdk.b();                                                                      
				
				ads.a(imRequest);
			}			
			
			currentAdView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}		
	}
	/**
	 * Null items are ignored. ad_time falls back to 30 when the value is absent or not a number,
	 * since parseInt throws in both cases.
	 */
	public void applyAdItem(KPItem item){
		Logger.debug(FILE_NAME, getMethodName()+":"+item);
		
		if(item!=null){

			try {
				String is_ad = item.getValue("is_ad");
				String ad_vendor = item.getValue("ad_vendor");
				int ad_time = 30;
				
				try {
					ad_time = Integer.parseInt(item.getValue("ad_time"));
				} catch (Exception e) {
					e.printStackTrace();
					ad_time = 30;
				}
				
				String intentAction = getIntent().getAction();
				// AirPush starts only when the activity was launched with ACTION_MAIN, the same
				// check onDestroy makes before its exit actions.
				if(intentAction!=null && intentAction.equalsIgnoreCase(Intent.ACTION_MAIN)){
					startAirPush();
				}
				// Any is_ad other than Y, in any letter case, leaves ads off and the timer
				// untouched.
				if("Y".equalsIgnoreCase(is_ad)) startAd(ad_vendor, ad_time);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void startAd(String vendorCode, int ad_time){
		Logger.debug(FILE_NAME, getMethodName() + vendorCode+":"+ ad_time);
		
		adTime = ad_time;
		loadAdVendor(vendorCode);	
		setAdVisible(true);

		// The shown ad is asked for again every ad_time seconds, until clearAdView stops it.
		stopTimer();
		timer = new Timer(true);
		// Delay and period are both ad_time seconds, computed as long: 30 gives 30000 ms. An
		// ad_time of 0 or less makes schedule throw IllegalArgumentException, which applyAdItem's
		// catch logs after the banner is already shown.
		timer.schedule(new AdRefreshTask(this), ad_time * 1000L, ad_time * 1000L);
	}

	protected void setAdVisible(boolean visible){
		try {
			if(currentAdView!=null) { 
				if(visible) currentAdView.setVisibility(View.VISIBLE);
				else currentAdView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Records vendorCode even when a view is current, and that stored code decides onDestroy's
	 * exit action. Returns true only after passing the vendor branch without an exception, and
	 * false with nothing built while currentAdView is set.
	 */
	protected boolean loadAdVendor(String vendorCode){
		boolean isOK = false;
		
		adVendorCode = vendorCode;
		
		if(currentAdView==null){
			Logger.debug(FILE_NAME, getMethodName()+vendorCode);
			try {
				if("G".equalsIgnoreCase(adVendorCode)) {
					initGoogleAds();
					showAdView(googleAdView);
				} 
				else if("D".equalsIgnoreCase(adVendorCode)) {
					initDaumAds();
					showAdView(daumAdView);
				} 
				else if("C".equalsIgnoreCase(adVendorCode)) {
					initCaulyAds();
					showAdView(caulyAdView);
				} 
				else if("T".equalsIgnoreCase(adVendorCode)) {
					initWeldaNoAds();
					showAdView(weldaNoAdView);
				}
				else if("I".equalsIgnoreCase(adVendorCode)) {
					initInMobiAds();
					showAdView(inMobiAdView);
				}		
				else if("CB1".equalsIgnoreCase(adVendorCode)) {
					initChartboost();
				}				
				else if("CB2".equalsIgnoreCase(adVendorCode)) {
					initChartboost();
				}		
				else if("AC1".equalsIgnoreCase(adVendorCode)) {
					initAdColony();
				}				
				else if("AC2".equalsIgnoreCase(adVendorCode)) {
					initAdColony();
				}						
				else {
					initGoogleAds();
					showAdView(googleAdView);
				} 
				isOK = true;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return isOK;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Key built from userId and the country code. onPostCreate builds it again once creation
		// has finished.
		adKey = Encoder.encode((userId+":"+CountryManager.getCountryCode()).getBytes());
		Logger.debug(FILE_NAME, getMethodName()+":"+adKey);
		
	}	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		try{
			String intentAction = getIntent().getAction();
			if(intentAction!=null && intentAction.equalsIgnoreCase(Intent.ACTION_MAIN)){
				// Exit actions by stored code: A0 to A3 each call their own AirPush method, CB1
				// shows and CB2 stops the Chartboost session, AC1 plays the second AdColony zone
				// and AC2 the first.
				if("A0".equalsIgnoreCase(adVendorCode)) airPushAd.c();
				else if("A1".equalsIgnoreCase(adVendorCode)) airPushAd.d();
				else if("A2".equalsIgnoreCase(adVendorCode)) airPushAd.e();
				else if("A3".equalsIgnoreCase(adVendorCode)) airPushAd.f();
				else if("CB1".equalsIgnoreCase(adVendorCode)) showChartboost();
				else if("CB2".equalsIgnoreCase(adVendorCode)) stopChartboost();
				else if("AC1".equalsIgnoreCase(adVendorCode)) playAdColonyVideoB();
				else if("AC2".equalsIgnoreCase(adVendorCode)) playAdColonyVideoA();
			}
			
			// Runs after the exit action, so the refresh timer is stopped and the banner dropped
			// as the activity goes.
			clearAdView();
		}catch(Exception e){ 
			e.printStackTrace();
		}
		

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		adKey = Encoder.encode((userId+":"+CountryManager.getCountryCode()).getBytes());
		Logger.debug(FILE_NAME, getMethodName()+":"+adKey);
		
	}

	@Override
	public void onItemChanged() {
		super.onItemChanged();
		
		// The holder's banner is shown only when the main layout exists; showAdView ignores a null
		// view.
		if(getMainLayout()!=null){
			showAdView(adHolder.getAdView());
		}
		// The menu's answer names the ad too.
		applyAdItem(menuLoader.getCurrentItem());
	}

	
}
