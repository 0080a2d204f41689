/*
 * Parses the server's activation reply, a single JSON object with Result, ResultCode and
 * ResultMsg, and logs each step through Logger at info level. The constructor wraps the text in
 * brackets so parse can read it as a JSON array. parse must run before the getters, which
 * otherwise return false, 0 and null. When Result is true, parse returns the known codes 1, 100,
 * 1000, 1100 and 4900 unchanged. It returns 100 for any other code or when Result is false. Every
 * getter also logs the value it returns.
 */
package com.a.a.a.j;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivateResponse {
	
	private boolean result;
	private int resultCode;
	private String resultMessage;
	
	private final String activateTag = "ACTIVATE ADPOPCORN JSON TAG";
	private final String resultKey = "Result";
	private final String resultCodeKey = "ResultCode";
	private final String resultMsgKey = "ResultMsg";
	
	private String rawJson;
	
	private Logger logger;
	private String logMessage;
	private StackTraceElement[] stackTrace;
	
	public ActivateResponse(String resultJson){
		// Wrapping in brackets lets one object be read as a one-element array. A reply that is
		// already an array becomes nested, and getJSONObject then throws JSONException.
		rawJson = "[" + resultJson + "]";
		
		logger = new Logger();
		
		logMessage = "Activate ADPopcorn Response = " + rawJson;
		// A fresh Throwable's trace has the current method at index 0, so Logger, which reads
		// element 1, reports the method that called this one.
		stackTrace = new Throwable().getStackTrace();
		// level 2 = info
		logger.logWithCaller(activateTag, stackTrace, logMessage, 2);
	}
	
	public int parse() throws JSONException {
		try {
			JSONArray jsonArray = new JSONArray(rawJson);
			JSONObject jsonObject = new JSONObject();
			
			// Only the last element survives the loop; for the wrapped reply that is the single
			// object. An empty reply gives "[]", which leaves an empty JSONObject, so getBoolean
			// throws JSONException.
			for(int i = 0; i < jsonArray.length(); i++){
				jsonObject = jsonArray.getJSONObject(i);
			}
			
			// Service Avaliable Result
			result = jsonObject.getBoolean(resultKey);
			
			// Service Response ResultCode
			resultCode = jsonObject.getInt(resultCodeKey);
			
			// Service Response Result Message
			resultMessage = jsonObject.getString(resultMsgKey);
			
			if (result){
				logMessage = resultKey + " = " + String.valueOf(result);
				stackTrace = new Throwable().getStackTrace();
				logger.logWithCaller(activateTag, stackTrace, logMessage, 2);

				switch (resultCode){
				case 1:					
					logMessage = "Error Code = " + String.valueOf(1);
					stackTrace = new Throwable().getStackTrace();
					logger.logWithCaller(activateTag, stackTrace, logMessage, 2);

					return 1;

				case 100:
					logMessage = "Error Code = " + String.valueOf(100);
					stackTrace = new Throwable().getStackTrace();
					logger.logWithCaller(activateTag, stackTrace, logMessage, 2);

					return 100;

				case 1000:
					logMessage = "Error Code = " + String.valueOf(1000);
					stackTrace = new Throwable().getStackTrace();
					logger.logWithCaller(activateTag, stackTrace, logMessage, 2);

					return 1000;

				case 1100:
					logMessage = "Error Code = " + String.valueOf(1100);
					stackTrace = new Throwable().getStackTrace();
					logger.logWithCaller(activateTag, stackTrace, logMessage, 2);

					return 1100;

				case 4900:
					logMessage = "Error Code = " + String.valueOf(4900);
					stackTrace = new Throwable().getStackTrace();
					logger.logWithCaller(activateTag, stackTrace, logMessage, 2);

					return 4900;
					
				// An unknown code with Result true is reported as 100, the same value as a false
				// Result, so the return value cannot tell these two cases apart.
				default:
					logMessage = "Undefined Error Code";
					stackTrace = new Throwable().getStackTrace();
					logger.logWithCaller(activateTag, stackTrace, logMessage, 2);
					
					logMessage = "Error Code = " + String.valueOf(100);
					logger.logWithCaller(activateTag, stackTrace, logMessage, 2);
					
					return 100;
				}
			} else {
				// No separator is added here, so the log reads, for example, "Resultfalse".
				logMessage = resultKey + String.valueOf(result);
				stackTrace = new Throwable().getStackTrace();
				logger.logWithCaller(activateTag, stackTrace, logMessage, 2);
				
				logMessage = "Error Code = " + String.valueOf(100);
				logger.logWithCaller(activateTag, stackTrace, logMessage, 2);
				
				return 100;
			}

		} catch (JSONException e) {
			// JSON errors are logged at error level and rethrown. Fields set before the failing
			// key keep their parsed values, e.g. result stays set when ResultCode is missing.
			e.printStackTrace();
			
			logMessage = "JSONException";
			stackTrace = new Throwable().getStackTrace();
			// level 0 = error
			logger.logWithCaller(activateTag, stackTrace, logMessage, 0);
			throw e;
		}

	}
	
	public boolean isResult() {
		logMessage = "mResult = " + String.valueOf(result);
		stackTrace = new Throwable().getStackTrace();
		logger.logWithCaller("ACTIVATE ADPOPCORN JSON TAG", stackTrace, logMessage, 2);
		
		return result;
	}

	public int getResultCode() {
		logMessage = "mResultCode = " + String.valueOf(resultCode);
		stackTrace = new Throwable().getStackTrace();
		logger.logWithCaller("ACTIVATE ADPOPCORN JSON TAG", stackTrace, logMessage, 2);
		
		return resultCode;
	}

	public String getResultMessage() {
		logMessage = "mResultMessage = " + String.valueOf(resultMessage);
		stackTrace = new Throwable().getStackTrace();
		logger.logWithCaller("ACTIVATE ADPOPCORN JSON TAG", stackTrace, logMessage, 2);

		return resultMessage;
	}

}
