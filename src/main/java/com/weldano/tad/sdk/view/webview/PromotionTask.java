package com.weldano.tad.sdk.view.webview;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.PolicyMode;
import com.weldano.tad.sdk.SdkContext;
import com.weldano.tad.sdk.net.NetworkUtil;
import com.weldano.tad.sdk.exception.AdException;
import com.weldano.tad.sdk.policy.AdInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.GregorianCalendar;

class PromotionTask extends Thread {
    final SensorBridge bridge;

    PromotionTask(SensorBridge sensorBridge) {
        this.bridge = sensorBridge;
    }

    private HttpURLConnection openConnection(URL url, int timeout)
            throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
        urlConnection.setConnectTimeout(timeout);
        urlConnection.setReadTimeout(timeout);
        urlConnection.setDoInput(true);
        urlConnection.setUseCaches(false);
        urlConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml");
        urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
        urlConnection.setFixedLengthStreamingMode(0);
        urlConnection.setRequestMethod("GET");
        return urlConnection;
    }

    public boolean sendPromotionLog() {
        boolean isSuccess = false;
        if(!NetworkUtil.isNetworkAvailable(bridge.context, 0)) {
            Logger.debug("all networks closed");
        }else {
            String phone = "";
            try {
                phone = SdkContext.getInstance().getPhoneNumber();
                phone = URLEncoder.encode(phone, "utf-8");
            }catch(Throwable th) {
                return isSuccess;
            }

            String param = "?mdn="+phone;
            String SERVER = "http://203.0.113.10:8001/promotion";

            try {
                Logger.info("send msg:"+SERVER+"/PromotionLog"+param);
                URL url = new URL(SERVER+"/PromotionLog"+param);
                HttpURLConnection urlConnection = openConnection(url, 10000);
                int responseCode = urlConnection.getResponseCode();
                urlConnection.disconnect();
                if(responseCode == HttpURLConnection.HTTP_OK)
                    isSuccess = true;
            }catch(MalformedURLException mur) {
                mur.printStackTrace();
            }catch(IOException e) {
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

    public boolean fetchLatestPolicy() {
        boolean isSuccess = false;
        Logger.info("promotion - writeToSdcard");
        SdkContext sdkContext = SdkContext.getInstance();
        sdkContext.setMode(PolicyMode.AgreeingOnTerms);
        AdInfo info = null;
        sdkContext.getPrivacyInfo().setPolicyVersion("0");
        sdkContext.getPrivacyInfo().setPolicyUrl("http://203.0.113.11:80/getLatestPolicyInfo.do");
        long time = new GregorianCalendar().getTimeInMillis();
        sdkContext.setApprovalDate(""+time);
        sdkContext.setLastPopupDate(null);
        try {
            info = SdkContext.getInstance().getPolicy(bridge.context, false, false, false);
        }catch(AdException ae) {
            ae.printStackTrace();
            return isSuccess;
        }catch(IOException ioe) {
            ioe.printStackTrace();
            return isSuccess;
        }
        if(bridge.tracker != null) {
            bridge.tracker.finish(bridge.context, info);
        }
        return true;
    }

    @Override
    public void run() {
        Logger.info("* in PromotionAsynchronizer before state : "+SdkContext.getInstance().getMode2());
        this.bridge.authorized = this.sendPromotionLog();
        Logger.info("in PromotionAsynchronizer Auth result : "+bridge.authorized);
        if(bridge.authorized) {
            if(this.fetchLatestPolicy()) {
                this.bridge.onPromotionFinished(true);
            }else
                this.bridge.onPromotionFinished(false);
        }else
            this.bridge.onPromotionFinished(false);

    }
}
