/*
 * Reports a trace to a remote service and relays the parsed reply to a listener. requestTrace
 * gathers an encrypted device id from PuidProvider, the app key, vendor and device serial. It
 * signs them with HMAC-MD5 keyed by the pudid given at construction, Base64-encodes the query and
 * fetches it on a daemon HttpRequestThread. That thread posts back to TracerHandler, which calls
 * handleResponse on success or logError on failure; handleResponse parses the reply with
 * ActivateResponse and forwards it to onTraceResult. Client settings and the context are static,
 * so each new instance overwrites those of earlier ones.
 */
package com.a.a.a.j;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;

import com.a.a.a.h.Base64Encoder;
import com.renbetix.sdk.api.TracerListener;
import com.e.a.a.IdProvider;

public class AdPopcornTracer implements TracerListener {
	
	private static Logger logger = new Logger();
	private static PuidProvider hashStore = new PuidProvider();
	private static ClientInfo clientInfo = new ClientInfo();
	private static Context appContext;
	
	TracerListener listener = null;
	/**
	 * The handler binds to the constructing thread's Looper, so that thread must have one, and the
	 * replies are handled on it.
	 */
	Handler handler = new TracerHandler(this);
	
	public AdPopcornTracer(String appKey, String pudid, String vendor, String activityName, Context applicationContext) {
		appContext = applicationContext;
		
		clientInfo.setAppKey(appKey);
		clientInfo.setPudid(pudid);
		clientInfo.setVendor(vendor);
		clientInfo.setActivity(activityName);
	}
	
	private ActivateResponse parseActivateResponse(String text) throws JSONException{
		ActivateResponse response = new ActivateResponse(text);
		
		response.parse();	
		
		return response;
	}
	
	/**
	 * A null or empty key yields an empty signature instead of an exception. Otherwise the MAC
	 * over data's default-charset bytes is returned as lowercase hex.
	 */
	private String hmacSign(String key, String data) throws InvalidKeyException, NoSuchAlgorithmException{
		String signedValue;
		
		if (key == null || key.equalsIgnoreCase("")) {
			Log.e("[ADPOPCORN]", "TRACER HASHING KEY ERROR");
			signedValue = "";
		} else {

			SecretKeySpec sk = new SecretKeySpec(key.getBytes(), "HmacMD5");
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(sk);
			signedValue = toHex(mac.doFinal(data.getBytes()));
			
			Log.e("[ADPOPCORN]", "TRACER : " + signedValue);
		}
		return signedValue;
	}
	
	/**
	 * Each byte becomes two lowercase hex digits: -1 is shifted to 255 and gives "ff", and 10 gets
	 * a leading zero and gives "0a".
	 */
	private String toHex(byte[] bytes){
		StringBuffer hash = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i];
			if (b < 0)
				b += 256;

			if (b < 0x10)
				hash.append("0");

			hash.append(Integer.toString(b, 16));
		}

		return hash.toString();
	}
	
	/**
	 * This method only logs the exception text at error level under the HTTP tag; the request is
	 * not sent again.
	 */
	void logError(Exception ex, int retry) {
		StackTraceElement[] stackTrace = new Throwable().getStackTrace();
		// level 0 = error
		logger.logWithCaller("ADPOPCORNHTTP_TAG",
				stackTrace, ex.toString(), 0);
	}

	final void handleResponse(String respMsg) {
		try {
			logTrace("activate AdPOPCorn Serivce");
			ActivateResponse response = parseActivateResponse(respMsg);
			
			String isResult = new Boolean(response.isResult()).toString();
			String resultCode = new Integer(response.getResultCode()).toString();
			
			// The listener is called before the result is shown in the debug toasts below.
			onTraceResult(response.isResult(), response.getResultMessage(), response.getResultCode());

			logTrace("RESULT : " + isResult);
			logTrace("RESULT CODE : " + resultCode);
			logTrace("MESSAGE : " + response.getResultMessage());

		} catch (Exception e) {
			// A parse failure is logged and swallowed here, so the listener is not called for it.
			logTrace("deactivate AdPOPcorn Service");
			
			e.printStackTrace();
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			logger.logWithCaller("ADPOPCORNHTTP_TAG",
					stackTrace, e.getMessage(), 0);
		}

	}
	
	final void logTrace(String log){
		Logger.showToast(log, appContext);
	}
	
	public void requestTrace(){
		final String CONNECTOR_NULL = "";
		final String TRACER_VERSION = "1.3.3a";
		final String SIGNED_VALUE_NULL = "";
		
		logTrace("call adPopcorn service");

		// getPuid yields an empty string when no id can be read or encryption throws. Such a value
		// passes the null check below and is still sent.
		String puid = hashStore.getPuid(appContext);
		String connector = CONNECTOR_NULL;
		String signedValue = SIGNED_VALUE_NULL;
		String vendor = clientInfo.getVendor();
		String pudid = clientInfo.getPudid();
		String activityName = clientInfo.getActivity();
		
		String serialNumber = IdProvider.getInstance(appContext).getId();
		
		if (serialNumber == null){
			serialNumber = CONNECTOR_NULL;
		}
		
		// A null app key leaves connector empty. The request is then refused in the try block
		// below, after the URL has already been built and logged.
		if (clientInfo.getAppKey() == null) {
			Log.d("[ADPOPCORN]", "tracer appkey error : " + CONNECTOR_NULL + "..");
			connector = CONNECTOR_NULL;
		} else {
			connector += clientInfo.getAppKey();
		}
		String model = "";
		if (Build.MODEL == null || Build.MODEL.equalsIgnoreCase("")){
			model = "";
		} else {
			model=Build.MODEL;
		}
		
			
		try {
			// The signed text is puid, app key, vendor and serial concatenated without separators.
			// The HMAC key is the pudid given at construction, while the pudid query parameter
			// below actually carries the serial.
			String hashStuff = puid + connector + vendor + serialNumber;
			// If signing throws, signedValue stays empty and the request still goes out.
			signedValue = hmacSign(pudid, hashStuff);
		} catch (Exception e) {
			Log.d("[ADPOPCORN]", "tracer hmac error");
			e.printStackTrace();
		}

		String reqUrl = "http://live.service.example/AdPOPcorn/2/Api/Mobile/mobileservice.svc/MobileTracerEncode";

		final String ptype = "android";
		
		String urlParams = String.format(
				"puid=%s&appKey=%s&vendor=%s&pudid=%s&signedValue=%s"
				+ "&version=%s&activity=%s&model=%s&ptype=%s" 
		, puid, connector, vendor, serialNumber, signedValue
		, TRACER_VERSION, activityName, model, ptype);
		
		reqUrl += "?querystring=" + Base64Encoder.encodeString(urlParams);
		Log.d("[ADPOPCORN]", "TRACER URL : " + reqUrl);
		Log.d("[ADPOPCORN]", "Tracer Ver. " + TRACER_VERSION);
		Log.d("[ADPOPCORN]", "Tracer Act. " + activityName);
		logTrace("TRACER CONNECT URL : " + urlParams);
		
		try {
			if (puid == null) {
				throw new Exception("PUID Error");
			} else if (clientInfo.getAppKey() == null) {
				throw new Exception("APP KEY Error");
			} else {
				// The retry value 1 only travels back in a failure message's arg1. The thread is a
				// daemon, so it does not keep the process alive.
				Thread reqThread = new HttpRequestThread(this, reqUrl, 1);
				reqThread.setDaemon(true);
				reqThread.start();
			}
		} catch (Exception e) {
			logTrace("ERROR : CONNECTION URL");
			e.printStackTrace();
			
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			logger.logWithCaller("ADPOPCORNHTTP_TAG",
					stackTrace, e.getMessage(), 0);
		}
	}

	@Override
	public void onTraceResult(boolean isResult, String resultMessage,
			int resultCode) {
		// Results are forwarded only when a listener has been assigned.
		if (listener != null) {
			listener.onTraceResult(isResult, resultMessage, resultCode);
		}
	}
	

}
