/*
 * Parses the activation reply from the server and maps it to an error code. The constructor wraps
 * the raw text in brackets and logs it. parseResult then reads the Result, ResultCode, PopCode and
 * ResultMsg fields into this object. The getters return those fields and log each read at info
 * level through PopcodeLogger. Until parseResult has run without throwing, the getters return
 * false, 0 and null.
 */
package com.a.a.a.popcode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivateResponse {
    private final String tag = "[POPCODE]";

    private final String resultKey = "Result";
    private final String resultCodeKey = "ResultCode";
    private final String popCodeKey = "PopCode";
    private final String resultMsgKey = "ResultMsg";

    private String json = "";

    private boolean result;
    private int resultCode;
    private String popCode;
    private String resultMsg;

    private PopcodeLogger logger;
    private String logMessage;
    private StackTraceElement[] stackTrace;

    public ActivateResponse(String response) {
        // Wrapping lets the text parse as a JSONArray; a reply that is a single object becomes a
        // one-element array.
        json = "[" + response + "]";

        logger = new PopcodeLogger();
		logMessage = "Activate ADPopcorn Response = " + json;
		// PopcodeLogger prints element 1 of this trace, which is the caller of the method that
		// built it, not this constructor itself.
		stackTrace = new Throwable().getStackTrace();
		logger.log(tag, stackTrace, logMessage, 2);
    }

    /**
     * Returns 1, 100, 1000, 1100 or 4900 when Result is true and ResultCode is one of those
     * values; every other case, including Result false, returns 100.
     */
    public int parseResult() throws JSONException {
        int errorCode = 0;
        JSONObject jsonResponse = null;

        try {
            JSONArray jsonArray = new JSONArray(json);
            jsonResponse = new JSONObject();
            // Keeps only the last object of the array; if the array is empty, the new empty object
            // stays and getBoolean throws JSONException.
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonResponse = jsonArray.getJSONObject(i);
            }
            // Each get call throws JSONException when its key is missing or has the wrong type, so
            // a reply without PopCode fails even when Result is true.
            result = jsonResponse.getBoolean(resultKey);
            resultCode = jsonResponse.getInt(resultCodeKey);
            popCode = jsonResponse.getString(popCodeKey);
            resultMsg = jsonResponse.getString(resultMsgKey);

            if (result) {
				logMessage = "Result = " + String.valueOf(result);
				stackTrace = new Throwable().getStackTrace();
				logger.log(tag, stackTrace, logMessage, 2);
                switch (resultCode) {
                case 1:
					logMessage = "Error Code = " + String.valueOf(1);
					stackTrace = new Throwable().getStackTrace();
					logger.log(tag, stackTrace, logMessage, 2);
                    errorCode = 1;
                    break;
                case 100:
					logMessage = "Error Code = " + String.valueOf(100);
					stackTrace = new Throwable().getStackTrace();
					logger.log(tag, stackTrace, logMessage, 2);
                    errorCode = 100;
                    break;
                case 1000:
					logMessage = "Error Code = " + String.valueOf(1000);
					stackTrace = new Throwable().getStackTrace();
					logger.log(tag, stackTrace, logMessage, 2);
                    errorCode = 1000;
                    break;
                case 1100:
					logMessage = "Error Code = " + String.valueOf(1100);
					stackTrace = new Throwable().getStackTrace();
					logger.log(tag, stackTrace, logMessage, 2);
                    errorCode = 1100;
                    break;
                case 4900:
					logMessage = "Error Code = " + String.valueOf(4900);
					stackTrace = new Throwable().getStackTrace();
					logger.log(tag, stackTrace, logMessage, 2);
                    errorCode = 4900;
                    break;
                // Example: Result true with ResultCode 200 logs "Undefined Error Code" and returns
                // 100.
                default:
					logMessage = "Undefined Error Code";
					stackTrace = new Throwable().getStackTrace();
					logger.log(tag, stackTrace, logMessage, 2);
					logMessage = "Error Code = " + String.valueOf(100);
					// Reuses the trace from the entry above, so both log lines point at the same
					// caller.
					logger.log(tag, stackTrace, logMessage, 2);
                    errorCode = 100;
                    break;

                }

            } else {
				logMessage = "Result" + String.valueOf(result);
				stackTrace = new Throwable().getStackTrace();
				logger.log(tag, stackTrace, logMessage, 2);
				logMessage = "Error Code = " + String.valueOf(100);
				logger.log(tag, stackTrace, logMessage, 2);
                errorCode = 100;
            }
        } catch (JSONException e) {
            e.printStackTrace();
			logMessage = "JSONException";
			stackTrace = new Throwable().getStackTrace();
			logger.log(tag, stackTrace, logMessage, 0);
            // Rethrown after logging at error level; fields read before the failing key keep their
            // new values.
            throw e;

        }

        return errorCode;
    }
    public boolean getResult() {
		logMessage = "mResult = " + String.valueOf(result);
		stackTrace = new Throwable().getStackTrace();
		logger.log(tag, stackTrace, logMessage, 2);
        return result;
    }
    public int getResultCode() {
		logMessage = "mResultCode = " + String.valueOf(resultCode);
		stackTrace = new Throwable().getStackTrace();
		logger.log(tag, stackTrace, logMessage, 2);
        return resultCode;
    }
    public String getPopCode() {
		logMessage = "mPopCode = " + popCode;
		stackTrace = new Throwable().getStackTrace();
		logger.log(tag, stackTrace, logMessage, 2);
        return popCode;
    }
    public String getResultMsg() {
		logMessage = "mResultMsg = " + resultMsg;
		stackTrace = new Throwable().getStackTrace();
		logger.log(tag, stackTrace, logMessage, 2);
        return resultMsg;
    }
}
