/*
 * Parses the server's reply to a reward request into an outcome code and stored Result,
 * ResultCode, ResultMsg and IsTest values. The constructor wraps the text in brackets and logs it.
 * parseResponse reads the last object of that array and returns 1 for Result true with code 1. It
 * returns 100, 1000, 1100 or 5000 for those codes and 100 for anything else or for Result false.
 * The getters log and return the stored fields, so parseResponse must run first.
 */
package com.telvilia.response;

import com.renbetix.widget.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class RewardResponse {
	private final String logTag = "[REWARD]";
	private final String isTestKey = "IsTest";
	private final String resultKey = "Result";
	private final String resultCodeKey = "ResultCode";
	private final String resultMsgKey = "ResultMsg";
	
	
	private String responseJson;
	private boolean result;
	private int resultCode;
	private String resultMsg;
	/**
	 * Filled from IsTest, though no getter here returns it.
	 */
	private boolean isTest;
	
	private DebugLog logger;
	private String logMessage;
	private StackTraceElement[] lastStackTrace;
	
	public RewardResponse(String p_response) {
		// Wrapping lets the reply parse as a JSONArray even when the server sends a bare object.
		responseJson = "[" + p_response + "]";
		logger = new DebugLog();
		logMessage = "HTTP Response = " + responseJson;
		lastStackTrace = new Throwable().getStackTrace();
		logger.log(logTag, lastStackTrace, logMessage, 2);
	}
	public int parseResponse() throws JSONException {
		// Stays 1 only when Result is true and ResultCode is 1; every other path sets it.
		int l_returnCode = 1;
		try {
			JSONArray jsonArr = new JSONArray(responseJson);
			JSONObject resultObj = new JSONObject();
			// The last object of the wrapped response is the one parsed
			for (int i = 0; i < jsonArr.length(); i++) {
				resultObj = jsonArr.getJSONObject(i);
			}
			// IsTest is required and read first, so a reply without it throws JSONException before
			// any other field changes.
			isTest = resultObj.getBoolean(isTestKey);
			result = resultObj.getBoolean(resultKey);
			resultCode = resultObj.getInt(resultCodeKey);
			resultMsg = resultObj.getString(resultMsgKey);
			if (result) {
				logMessage = "Result = " + String.valueOf(result);
				lastStackTrace = new Throwable().getStackTrace();
				logger.log(logTag, lastStackTrace, logMessage, 2);
				switch (resultCode) {
				case 1:
					
					// The success path also logs an "Error Code" line and leaves the return value
					// at 1.
					logMessage = "Error Code = " + String.valueOf(1);
					lastStackTrace = new Throwable().getStackTrace();
					logger.log(logTag, lastStackTrace, logMessage, 2);
					break;
				case 100:
					logMessage = "Error Code = " + String.valueOf(100);
					lastStackTrace = new Throwable().getStackTrace();
					logger.log(logTag, lastStackTrace, logMessage, 2);
					l_returnCode = 100;
					break;

				case 1000:
					logMessage = "Error Code = " + String.valueOf(1000);
					lastStackTrace = new Throwable().getStackTrace();
					logger.log(logTag, lastStackTrace, logMessage, 2);
					l_returnCode = 1000;
					break;
				case 1100:
					logMessage = "Error Code = " + String.valueOf(1100);
					lastStackTrace = new Throwable().getStackTrace();
					logger.log(logTag, lastStackTrace, logMessage, 2);
					l_returnCode = 1100;
					break;
				case 5000:
					logMessage = "Error Code = " + String.valueOf(5000);
					lastStackTrace = new Throwable().getStackTrace();
					logger.log(logTag, lastStackTrace, logMessage, 2);
					l_returnCode = 5000;
					break;
					
				default:
					
					// e.g. Result true with ResultCode 42 returns 100, while getResultCode still
					// reports 42.
					logMessage = "Undefined Error Code";
					lastStackTrace = new Throwable().getStackTrace();
					logger.log(logTag, lastStackTrace, logMessage, 2);
					logMessage = "Error Code = " + String.valueOf(100);
					logger.log(logTag, lastStackTrace, logMessage, 2);
					l_returnCode = 100;
					break;
					
				}
				
			} else {
				// Result false returns 100 even when ResultCode is 1.
				logMessage = "Result" + String.valueOf(result);
				lastStackTrace = new Throwable().getStackTrace();
				logger.log(logTag, lastStackTrace, logMessage, 2);
				logMessage = "Error Code = " + String.valueOf(100);
				logger.log(logTag, lastStackTrace, logMessage, 2);
				l_returnCode = 100;
			} 
	    } catch (JSONException jsonException) {
	    		jsonException.printStackTrace();
	    		logMessage = "JSONException";
	    		lastStackTrace = new Throwable().getStackTrace();
	    		logger.log(logTag, lastStackTrace, logMessage, 0);
	    		// Rethrown after logging; fields read before the failing key keep their new
	    		// values.
	    		throw jsonException;
	    }
		return l_returnCode;
	}
	
	public boolean isResult() {
		logMessage = "mResult = " + String.valueOf(result);
		lastStackTrace = new Throwable().getStackTrace();
		logger.log(logTag, lastStackTrace, logMessage, 2);
		return result;
	}

	public int getResultCode() {
		logMessage = "mResultCode = " + String.valueOf(resultCode);
		lastStackTrace = new Throwable().getStackTrace();
		logger.log(logTag, lastStackTrace, logMessage, 2);
		return resultCode;
	}

	/**
	 * Returns the ResultMsg text from the last parse, or null before any parse.
	 */
	public String getMessage() {
		logMessage = "mMessage = " + resultMsg;
		lastStackTrace = new Throwable().getStackTrace();
		logger.log(logTag, lastStackTrace, logMessage, 2);
		return resultMsg;
	}

}
