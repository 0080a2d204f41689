/*
 * Runs the popcode activation. start gets a device id and signs the device id, app key, signing
 * string and version with HMAC-MD5. It Base64-encodes the parameter string into the request URL
 * and starts a daemon HttpFetchThread. The reply comes back through ClientHandler to
 * handleResponse, which parses it with ActivateResponse and forwards the fields to the listener
 * through onResult; every failure path also ends in onResult with "false". The handler binds to
 * the thread that constructs this client, so that thread needs a Looper.
 */
package com.a.a.a.popcode;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.renbetix.sdk.api.PopCodeListener;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PopcodeClient implements PopCodeListener {
    private Context context;
    private PopCodeListener listener=null;
    private PopcodeLogger logger=new PopcodeLogger();

    /**
     * Package-visible so HttpFetchThread can post to it.
     */
    Handler handler=new ClientHandler(this);

    /**
     * Returns "" for a null or empty key, which start then rejects as a signed value error.
     */
    private String hmacMd5(String secretKey, String content){
        if(secretKey == null || secretKey.equalsIgnoreCase("")){
            Log.d("[POPCODE]", "SECRET KEY ERROR");
            return "";
        }
        String value="";
        String type="HmacMD5";
        SecretKeySpec signingKey = new SecretKeySpec(secretKey.getBytes(), type);
        Mac mac = null;
        try {
            mac = Mac.getInstance(type);
            mac.init(signingKey);
            byte [] digest=mac.doFinal(content.getBytes());
            value=toHex(digest);
            Log.e("TestHmacMD5", value);
            return value;
        } catch (Exception e) {
            // Any exception from Mac passes on unwrapped; see rethrow.
            throw rethrow(e);
        }
    }

    /**
     * Example: byte -5 becomes 251 and prints "fb"; byte 10 prints "0a" because of the zero
     * prefix.
     */
    private String toHex(byte[] digest){
        StringBuffer sb=new StringBuffer();
        int len=digest.length;
        for(int i=0; i<len; i++){
            int in=digest[i];

            if(in<0)
                in=in+256;

            if(in<16)
                sb.append("0");

            sb.append(Integer.toString(in, 16));
        }
        return sb.toString();
    }


    /**
     * The request code in what is not read; only the exception text is logged, at error level.
     */
    void logError(Exception e, int what)
    {
        StackTraceElement elements[]=new Throwable().getStackTrace();
        String message=e.toString();
        logger.log("[POPCODE]", elements, message, 0);
    }
    void log(String message)
    {
        // Shows a toast only when PopcodeLogger's debug flag is on, using the context saved by
        // start.
        PopcodeLogger.showToast(message, context);
    }

    /**
     * Runs on the handler's thread after a successful fetch; the error code that parseResult
     * returns is not used, and the raw fields are passed on instead.
     */
    final void handleResponse(String response)
    {
        try
        {
            log("activate AdPOPCorn Popcode Serivce");
            ActivateResponse parsedResponse=new ActivateResponse(response);
            parsedResponse.parseResult();
            // The result and the code become "true"/"false" and decimal strings before they reach
            // the listener.
            this.onResult(new Boolean(parsedResponse.getResult()).toString(),
                    new Integer(parsedResponse.getResultCode()).toString(),
                    parsedResponse.getPopCode(),
                    parsedResponse.getResultMsg());
            log("POPCODE : " + parsedResponse.getPopCode());
        }
        catch(Exception e)
        {
            log("deactivate AdPOPcorn Popcode Service");
            e.printStackTrace();
            StackTraceElement elements[]=new Throwable().getStackTrace();
            String message=e.getMessage();
            logger.log("[POPCODE]", elements, message, 0);
            // Failures reach the listener as "false", with a null code and popcode and the
            // exception message.
            this.onResult(Boolean.FALSE.toString(), null, null, message);
        }
    }

    public void start(Context context, String appKey, String secretKey, String signingString, PopCodeListener listener)
    {
        this.listener=listener;

        // Goes into both the signed input and the query, so the server sees the same value in
        // each.
        String version="1.3.1a";
        this.context=context;

        DeviceIdProvider puidProvider=new DeviceIdProvider();

        String puid=puidProvider.getPuid(this.context);

        // Example: puid "ab", appKey "k" and signingString "s" sign the string "abks1.3.1a".
        String conStr=puid+appKey+signingString+version;
        String signedValue=hmacMd5(secretKey, conStr);

        String urlStr="http://api.promo.example/AdPOPcorn/2/Api/Mobile/MobileService.svc/GetMobilePopCodeEncode?querystring=";
        String popcodeEncryptedStr=String.format("deviceid=%s&appkey=%s&vendor=%s&version=%s&signedvalue=%s", puid, appKey, signingString==null?"":signingString, version, signedValue);
        // Encoded with this package's Base64Encoder, which uses the platform default charset.
        popcodeEncryptedStr=Base64Encoder.encodeToString(popcodeEncryptedStr);
        urlStr=urlStr+popcodeEncryptedStr;
        Log.d("POPCODE REQUEST URL : ", urlStr);

        try
        {
            // These checks run after the URL is built; any failure skips the request and is
            // reported through onResult.
            if(puid==null)
                throw new Exception("PUID Error");
            if(appKey==null)
                throw new Exception("APP KEY Error");
            if(signedValue.equalsIgnoreCase(""))
                throw new Exception("SIGNED VALUE Error");

            HttpFetchThread fetchThread=new HttpFetchThread(this, urlStr, 1);
            // A daemon thread does not keep the process alive.
            fetchThread.setDaemon(true);
            fetchThread.start();
        }
        catch(Exception e) {
            e.printStackTrace();
            StackTraceElement elements[]=new Throwable().getStackTrace();
            String message="CONNECTION URL ERROR - "+e.getMessage();
            logger.log("[POPCODE]", elements, message, 0);
            this.onResult(Boolean.FALSE.toString(), null, null, message);
        }
    }
    @Override
    public void onTimeExpired(long second){	}
    @Override
    public void onResult(String result_status, String erro_code, String popcode, String message)
    {
        // With no listener set, results are dropped.
        if(this.listener!=null)
        {
            this.listener.onResult(result_status, erro_code, popcode, message);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original checked exception propagates; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
