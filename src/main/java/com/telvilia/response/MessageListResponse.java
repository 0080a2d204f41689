/*
 * Turns a JSON server reply into a list of PopupMessage objects and logs each step through
 * DebugLog. The constructor wraps the raw text in brackets and logs it. parseMessages then parses
 * that array, reads its last object, stores Result, ResultCode and ResultDesc in fields, and
 * builds the list only when Result is true and ResultCode is 1. Every other outcome logs a code
 * and returns null. A JSONException is logged and then rethrown to the caller.
 */
package com.telvilia.response;

import com.renbetix.widget.util.DebugLog;
import com.a.a.a.message.PopupMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "rawtypes"})
public class MessageListResponse {
	private final String logTag = "MESSAGE_JSON_TAG";
	private final String resultKey = "Result";
	private final String resultCodeKey = "ResultCode";
	private final String messagesKey = "Messages";
	private final String bodyKey = "Body";
	private final String fromKey = "From";
	private final String idKey = "ID";
	private final String statusKey = "Status";
	private final String timeKey = "Time";
	private final String titleKey = "Title";
	private final String toKey = "To";
	private final String resultDescKey = "ResultDesc";

	private String responseJson;
	private boolean result;
	private int resultCode;
	private String resultDesc;

	private DebugLog logger;
	private String logMessage;
	private StackTraceElement[] lastStackTrace;

	public MessageListResponse(String p_response) {
		// Wrapping lets a single object, or a comma-separated run of objects, parse as a
		// JSONArray; {"Result":true} becomes [{"Result":true}].
		responseJson = "[" + p_response + "]";
		logger = new DebugLog();
		logMessage = "HTTP Response = " + responseJson;
		lastStackTrace = new Throwable().getStackTrace();
		logger.log(logTag, lastStackTrace, logMessage, 2);
	}

	// Returns null when Result is false or ResultCode is not 1, and an empty list when code 1
	// comes with an empty Messages array; each call parses responseJson again and overwrites the
	// result fields.
	public List parseMessages() throws JSONException {
		List messageListResponse = null;
		try {
			JSONArray jsonArr = new JSONArray(responseJson);
			// If the wrapped array has no elements, this empty object stays, and the getBoolean
			// below throws JSONException because it has no Result key.
			JSONObject resultObj = new JSONObject();
			// The last object of the wrapped response is the one parsed
			for (int i = 0; i < jsonArr.length(); i++) {
				resultObj = jsonArr.getJSONObject(i);
			}
			// Result, ResultCode and ResultDesc are all required; the getters throw JSONException
			// on a missing key, even on a failure reply.
			result = resultObj.getBoolean(resultKey);
			resultCode = resultObj.getInt(resultCodeKey);
			resultDesc = resultObj.getString(resultDescKey);
			if (result) {
				logMessage = "Result = " + String.valueOf(result);
				lastStackTrace = new Throwable().getStackTrace();
				logger.log(logTag, lastStackTrace, logMessage, 2);
				switch (resultCode) {
				case 1:
					// Each message entry must carry all seven keys; one missing key throws and
					// discards the whole list built so far.
					JSONArray array = resultObj.getJSONArray(messagesKey);
					messageListResponse = new ArrayList(array.length());
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObj = array.getJSONObject(i);
						PopupMessage newMessage = new PopupMessage();
						newMessage.setMessage(jsonObj.getString(bodyKey));
						newMessage.setFrom(jsonObj.getString(fromKey));
						newMessage.setId(jsonObj.getString(idKey));
						newMessage.setStatus(jsonObj.getString(statusKey));
						newMessage.setTime(jsonObj.getString(timeKey));
						newMessage.setTitle(jsonObj.getString(titleKey));
						newMessage.setTo(jsonObj.getString(toKey));

						messageListResponse.add(newMessage);
					}
					logMessage = "Error Code = " + String.valueOf(1);
					lastStackTrace = new Throwable().getStackTrace();
					logger.log(logTag, lastStackTrace, logMessage, 2);
					break;
				case 100:
				case 1000:
				case 1100:
				case 5000:	
					logMessage = "Error Code = " + String.valueOf(resultCode );
					lastStackTrace = new Throwable().getStackTrace();
					logger.log(logTag, lastStackTrace, logMessage, 2);
					break;					
				default:
					logMessage = "Undefined Error Code";
					lastStackTrace = new Throwable().getStackTrace();
					logger.log(logTag, lastStackTrace, logMessage, 2);
					// An unknown code is logged as 100, not as its real value; the real value
					// stays in resultCode.
					logMessage = "Error Code = " + String.valueOf(100);
					logger.log(logTag, lastStackTrace, logMessage, 2);
					break;					
				}

			} else {
				logMessage = "Result" + String.valueOf(result);
				lastStackTrace = new Throwable().getStackTrace();
				logger.log(logTag, lastStackTrace, logMessage, 2);
				logMessage = "Error Code = " + String.valueOf(100);
				logger.log(logTag, lastStackTrace, logMessage, 2);
			}
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
			logMessage = "JSONException";
			lastStackTrace = new Throwable().getStackTrace();
			logger.log(logTag, lastStackTrace, logMessage, 0);
			// Fields assigned before the failing key keep their new values when the exception
			// propagates.
			throw jsonException;
		}
		return messageListResponse;
	}
}
