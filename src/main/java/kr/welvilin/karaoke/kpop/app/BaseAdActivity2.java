/*
 * Adds Tapjoy to the banner logic. initTapjoy connects and registers this activity as the SDK's
 * listener. loadAdVendor handles three-letter codes that start with J, after the base banner
 * choice. Each callback that changes ad state posts updateRunnable to handler, which is bound to
 * the thread that built the activity, so the update runs there and not on the SDK's calling
 * thread.
 */
package kr.welvilin.karaoke.kpop.app;

import android.os.Handler;
import android.view.View;

import java.util.Hashtable;

import kr.welvilin.karaoke.kpop.data.CountryManager;
import kr.welvilin.karaoke.kpop.image.Encoder;
import kr.welvilin.karaoke.kpop.image.Logger;

public class BaseAdActivity2 extends BaseAdActivity implements View.OnClickListener, com.tapjoy.af, com.tapjoy.m, com.tapjoy.q {

    static final String FILE_NAME = new Exception().getStackTrace()[0].getFileName();
    
    final Handler handler = new Handler();

    final Runnable updateRunnable = new AdStateUpdateTask(this);

    private void updateAdState(){}

    /**
     * AdStateUpdateTask's way in to the private updateAdState.
     */
    static void updateAdStateOf(BaseAdActivity2 activity) {
        activity.updateAdState();
    }
	
	// Connects to Tapjoy and registers the listeners
	protected void initTapjoy() {	
		Logger.debug(FILE_NAME, getMethodName()+":"+adKey);

        try{
            com.tapjoy.w.a(false);
            Hashtable<String, String> connectFlags = new Hashtable<String, String>();
            com.tapjoy.d.a(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY", connectFlags);

            // The casts pick which listener overload receives this activity, since it implements
            // more than one of the SDK's interfaces.
            com.tapjoy.d.a().a((com.tapjoy.af)this);

            com.tapjoy.d.a().a(5);

            com.tapjoy.d.a().a((com.tapjoy.m) this);

            // adKey must already be built here; in BaseAdActivity3, initAds runs only after
            // onPostCreate has computed it.
            com.tapjoy.d.a().a(adKey);

        }catch(Exception e){
            e.printStackTrace();
        }
	}
    /**
     * Attaches the view the SDK returns through showAdView, then queues a state update.
     */
    public void getDisplayAdResponse(View view) {
        Logger.debug(FILE_NAME, getMethodName());

        showAdView(view);
        handler.post(updateRunnable);
    }
    @Override
    public void a(String error) {
        Logger.debug(FILE_NAME, getMethodName()+error);

        handler.post(updateRunnable);
    }
    @Override
    public void n_() {
        Logger.debug(FILE_NAME, getMethodName());
    }

    @Override
    public void m_() {
        Logger.debug(FILE_NAME, getMethodName());

        handler.post(updateRunnable);
    }

    @Override
    public void a(com.tapjoy.r r) {
        Logger.debug(FILE_NAME, getMethodName());

        com.tapjoy.d.a().c();
    }

	@Override
	public void c(int code) {
		Logger.debug(FILE_NAME, getMethodName()+code);

        // The switch has only a default branch, so every code posts the update.
        switch(code){
            default :
                handler.post(updateRunnable);
                break;
        }

	}

    public void showTapjoyAd() {
        Logger.debug(FILE_NAME, getMethodName());

        com.tapjoy.d.a().b();
    }

    public void requestTapjoyAd() {
        Logger.debug(FILE_NAME, getMethodName());

        com.tapjoy.d.a().a((com.tapjoy.q)this);
    }

    /**
     * Makes the same call as showTapjoyAd.
     */
    public void showTapjoyVideoAd() {
        Logger.debug(FILE_NAME, getMethodName());

        com.tapjoy.d.a().b();
    }

	@Override
	protected boolean loadAdVendor(String vendorCode){
		Logger.debug(FILE_NAME, getMethodName()+userId+":"+CountryManager.getCountryCode());

        // Rebuilt from the current userId before every load, so a userId set later by setUserInfo
        // reaches adKey.
        adKey = Encoder.encode((userId + ":" + CountryManager.getCountryCode()).getBytes());
        Logger.debug(FILE_NAME, getMethodName()+vendorCode+":"+adKey);

        // The base result is ignored; this override always returns true.
        super.loadAdVendor(vendorCode);

        // Only three-letter codes starting with J go to Tapjoy, and the third letter is never
        // read. With JF1 the base finds no match and builds the Google banner if none is current,
        // then requestTapjoyAd runs. JB1 adds nothing, and J with O, M, V or any other letter
        // calls the same show method.
        if(vendorCode.length()==3){
            Logger.debug(FILE_NAME, "광고구분: "+vendorCode.substring(0, 1).toUpperCase());
            Logger.debug(FILE_NAME, "광고종류: "+vendorCode.substring(1, 2).toUpperCase());

            if("J".equalsIgnoreCase(vendorCode.substring(0, 1).toUpperCase())){
                if("O".equalsIgnoreCase(vendorCode.substring(1, 2).toUpperCase())){

                    showTapjoyAd();

                }else if("M".equalsIgnoreCase(vendorCode.substring(1, 2).toUpperCase())){

                    showTapjoyAd();

                }else if("F".equalsIgnoreCase(vendorCode.substring(1, 2).toUpperCase())){

                    requestTapjoyAd();

                }else if("B".equalsIgnoreCase(vendorCode.substring(1, 2).toUpperCase())){

                }else if("V".equalsIgnoreCase(vendorCode.substring(1, 2).toUpperCase())){

                    showTapjoyVideoAd();


                }else{

                    showTapjoyAd();

                }
            }
        }


		return true;
	}

}
