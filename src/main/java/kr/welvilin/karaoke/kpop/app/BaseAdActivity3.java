package kr.welvilin.karaoke.kpop.app;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.tnkfactory.ad.TnkSession;
import com.tnkfactory.ad.TnkStyle;

import kr.welvilin.karaoke.kpop.R;
import kr.welvilin.karaoke.kpop.WebContentListener;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Logger;
import kr.welvilin.karaoke.kpop.image.ViewUtils;

public class BaseAdActivity3 extends BaseAdActivity2 implements com.renbetix.sdk.api.PopiconListener, WebContentListener {

    static final String FILE_NAME = new Exception().getStackTrace()[0].getFileName();
    
    com.renbetix.sdk.api.PopiconView adPopcornAd;
    LinearLayout adPopcornLayout;
    View adPopcornView;

	private void logAdInit(){
		Logger.debug(FILE_NAME, getMethodName());

	}
	
	/**
	 * Runs only when the layout contains R.id.adpopcorn. Exceptions are only logged.
	 */
	private void initAdPopcorn(){
		Logger.debug(FILE_NAME, getMethodName()+":"+adKey);

        try{
            adPopcornLayout = (LinearLayout)findViewById(R.id.adpopcorn);
            if(adPopcornLayout!=null){
				com.renbetix.sdk.api.PopiconSettings apiKey = com.a.a.b.a.a();
				apiKey.setAppKey("YOUR_ADPOPCORN_APP_KEY");
				apiKey.setUserId(adKey);
				apiKey.setHashKey("YOUR_ADPOPCORN_HASH_KEY");
				apiKey.setParameter("vendor", "google");
                adPopcornAd = com.a.a.b.a.a(this, apiKey);
                // Counting existing views of the same class keeps repeated init from adding a
                // second ad view.
                int childCount = ViewUtils.findViewsByClass(adPopcornLayout, adPopcornAd.getView().getClass()).size();
                // Add the ad view only once
                if(childCount==0){
                    adPopcornView = adPopcornAd.getView();
                    adPopcornLayout.addView(adPopcornView);
                }

                adPopcornAd.setListener(this);
                
                adPopcornAd.setLogEnabled(false);
                
                adPopcornAd.setPosition(0f, 0f, true);
                
                adPopcornAd.requestNotification();              

                adPopcornAd.onWindowChanged();

                adPopcornAd.resume();

                // Shown only when the main layout exists and has ads enabled. Otherwise it is
                // hidden.
                if(getMainLayout()!=null){
                    if(getMainLayout().isAdEnabled()){
                        showAdPopcorn();
                    }else{
                        hideAdPopcorn();
                    }
                }else{
                    hideAdPopcorn();
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }

	}
	
	private void initTnkSession(){
		Logger.debug(FILE_NAME, getMethodName()+":"+adKey);

        try{
			TnkSession.a(false); 
			TnkSession.a(this, adKey);
			TnkSession.b(this);

        }catch(Exception e){
            e.printStackTrace();
        }

	}

	/**
	 * The member's info from the server: the id the ad services are given, and the ad it asks
	 * for (is_ad, ad_vendor, ad_time).
	 */
	public void setUserInfo(KPItem uInfo) {
		if (uInfo != null) {
			userId = (uInfo.getValue("mid") == null) ? "" : uInfo.getValue("mid");
			adHolder.adEnabled = "Y".equalsIgnoreCase(uInfo.getValue("is_ad"));
			applyAdItem(uInfo);
		}
	}

	@Override
	public void onReward(com.renbetix.sdk.api.StatusListener adInfo){
	}	
	@Override
	protected void onResume() {
		super.onResume();

        // Views are refreshed before the ad visibility is re-synced, using the same rule as init.
        refreshViews();

		if(adPopcornAd!=null){
			adPopcornAd.showWithAnimation();

			if(getMainLayout()!=null){
				if(getMainLayout().isAdEnabled()){
					showAdPopcorn();
				}else{
					hideAdPopcorn();
				}
			}else{
				hideAdPopcorn();
			}
		}
	}

    /**
     * All three use adKey, so call this after onCreate. Each catches its own exceptions, so a
     * failure in one does not stop the next.
     */
    public void initAds(){
    	initTapjoy();
    	initTnkSession();
    	initAdPopcorn();
    	logAdInit();
	    
    }

    public void logAdStatus() {
        Logger.debug(FILE_NAME, getMethodName());

    }
	
	public void showAdPopcorn(){
		Logger.debug(FILE_NAME, getMethodName());

		if(adPopcornLayout!=null){
			Animation animation = com.d.a.a.a(0f,0f, 100f,0f);
			adPopcornLayout.setVisibility(View.VISIBLE);
			adPopcornLayout.setAnimation(animation);
		}
		
	}
	
	public void hideAdPopcorn(){
		Logger.debug(FILE_NAME, getMethodName());

		if(adPopcornLayout!=null) adPopcornLayout.setVisibility(View.GONE);
		
	}	
	
	public void stopAdPopcorn(){
		Logger.debug(FILE_NAME, getMethodName());
		
		// adPopcornView is set only when this instance added the view. If the view was already
		// present, this does nothing.
		if(adPopcornView!=null){
			adPopcornAd.hide();
		}

	}
	
	public void showTnkAd(){
		Logger.debug(FILE_NAME, getMethodName());

		try {
			// Style resources are assigned before the show call so they apply to it.
			TnkStyle.f.b = R.drawable.bg_tnkfactory;
    		TnkStyle.f.h.b = R.drawable.bg_tnkfactory_header;
			
			TnkSession.b(this, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected boolean loadAdVendor(final String vendorCode) {
		
		// Super runs first, so Tapjoy and base handling happen too. "N", "P" and "M" also hit the
		// base Google fallback when no view is current.
		super.loadAdVendor(vendorCode);
		
		if("N".equalsIgnoreCase(vendorCode)) {
			showTnkAd();
		} 
		else if("P".equalsIgnoreCase(vendorCode)) {
			stopAdPopcorn();
		}
		else if("M".equalsIgnoreCase(vendorCode)) {
			// nothing to do for this vendor code
		}

		return true;
	}	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		initAds();
	}

	@Override
	public void notifyClick() {}
}
