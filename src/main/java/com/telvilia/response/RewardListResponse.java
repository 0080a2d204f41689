/*
 * Turns a reward-list reply into ServiceConfig objects bound to the owning PopiconWidget, after
 * checking the reply's ClientVerify against the static expectedClientVerify. The two-argument
 * constructor wraps and logs the text. parseResponse stores Result, ResultCode, ResultMsg,
 * ClientVerify, GUSN, Signed and USN. It builds the list only when Result is true, ClientVerify
 * matches and ResultCode is 1, and returns null otherwise. The getters log and return the stored
 * fields.
 */
package com.telvilia.response;

import com.renbetix.widget.PopiconWidget;
import com.renbetix.widget.util.DebugLog;
import com.a.a.a.i.b.RewardItem;
import com.a.a.a.i.b.ServiceConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class RewardListResponse {
	private final String logTag = "[REWARD]";
	private final String resultKey = "Result";
	private final String resultCodeKey = "ResultCode";
	private final String resultMsgKey = "ResultMsg";
	private final String clientVerifyKey = "ClientVerify";
	private final String gusnKey = "GUSN";
	private final String rewardInfosKey = "RewardInfos";
	private final String campaignKeyName = "CampaignKey";
	private final String campaignNameKey = "CampaignName";
	private final String itemKeyName = "ItemKey";
	private final String itemNameKey = "ItemName";
	private final String rtidKey = "RTID";
	private final String signedKey = "Signed";
	private final String usnKey = "USN";

	private String responseJson;
	private boolean result;
	private int resultCode;
	private String message;
	private String clientVerify;
	private String gusn;
	private String signed;
	private String usn;

	/**
	 * Shared by all instances and must be set before parseResponse; while it is null, equals
	 * returns false and every reply takes the failure branch.
	 */
	public static String expectedClientVerify = null;

	private PopiconWidget owner;
	RewardItem rewardBuilder = new RewardItem();

	private DebugLog logger;
	private String logMessage;
	private StackTraceElement[] lastStackTrace;

	/**
	 * This constructor leaves logger unset, so the getters, which all log through it, throw
	 * NullPointerException on such an instance.
	 */
	public RewardListResponse() {};

	public RewardListResponse(String p_response, PopiconWidget owner) {
		this.owner = owner;
		// Wrapping in brackets lets the reply parse as a JSONArray whose last object is read.
		responseJson = "[" + p_response + "]";
		logger = new DebugLog();
		logMessage = "HTTP Response = " + responseJson;
		lastStackTrace = new Throwable().getStackTrace();
		logger.log(logTag, lastStackTrace, logMessage, 2);
	}

	public List parseResponse() throws JSONException {
		List rewardListResponse = null;
		try {
			JSONArray jsonArr = new JSONArray(responseJson);
			JSONObject resultObj = new JSONObject();
			// The last object of the wrapped response is the one parsed
			for (int i = 0; i < jsonArr.length(); i++) {
				resultObj = jsonArr.getJSONObject(i);
			}
			// All seven top-level keys are required; a missing one throws JSONException and leaves
			// later fields unchanged.
			result = resultObj.getBoolean(resultKey);
			resultCode = resultObj.getInt(resultCodeKey);
			message = resultObj.getString(resultMsgKey);
			clientVerify = resultObj.getString(clientVerifyKey);
			gusn = resultObj.getString(gusnKey);
			signed = resultObj.getString(signedKey);
			usn = resultObj.getString(usnKey);

			// A mismatched ClientVerify is logged and returns null exactly like Result false, so
			// callers cannot tell the two apart from the return value.
			if (result && clientVerify.equals(expectedClientVerify)) {
				logMessage = "Result = " + String.valueOf(result);
				lastStackTrace = new Throwable().getStackTrace();
				logger.log(logTag, lastStackTrace, logMessage, 2);
				switch (resultCode) {
				case 1:
					// Each RewardInfos entry needs all five keys; a missing one throws and
					// discards the list built so far.
					JSONArray array = resultObj.getJSONArray(rewardInfosKey);
					rewardListResponse = new ArrayList(array.length());
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObj = array.getJSONObject(i);
						String campaignKey = jsonObj.getString(campaignKeyName);
						String campaignName = jsonObj.getString(campaignNameKey);
						String itemKey = jsonObj.getString(itemKeyName);
						String itemName = jsonObj.getString(itemNameKey);
						String rtid = jsonObj.getString(rtidKey);
						// Every item gets the widget passed at construction, so all items from one
						// reply share the same owner.
						rewardListResponse.add(new ServiceConfig(owner, campaignKey, 
								campaignName, itemKey, itemName, rtid));
					}
					logMessage = "Result Code = " + String.valueOf(1);
					lastStackTrace = new Throwable().getStackTrace();
					logger.log(logTag, lastStackTrace, logMessage, 2);
					break;
				case 100:
				case 1000:
				case 1100:
				case 5000:					
					logMessage = "Error Code = " + String.valueOf(resultCode);
					lastStackTrace = new Throwable().getStackTrace();
					logger.log(logTag, lastStackTrace, logMessage, 2);
					break;					
				default:
					logMessage = "Undefined Error Code";
					lastStackTrace = new Throwable().getStackTrace();
					logger.log(logTag, lastStackTrace, logMessage, 2);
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
			// Rethrown after logging so the caller sees the parse failure; stored fields may be
			// partly updated.
			throw jsonException;
		}
		return rewardListResponse;
	}


	/**
	 * Reflects the Result key alone, not whether ClientVerify matched.
	 */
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

	public String getMessage() {
		logMessage = "mMessage = " + message;
		lastStackTrace = new Throwable().getStackTrace();
		logger.log(logTag, lastStackTrace, logMessage, 2);
		return message;
	}

	public String getClientVerify() {
		logMessage = "mClientVerify = " + clientVerify;
		lastStackTrace = new Throwable().getStackTrace();
		logger.log(logTag, lastStackTrace, logMessage, 2);
		return clientVerify;
	}

	public String getSigned() {
		logMessage = "mSigned = " + signed;
		lastStackTrace = new Throwable().getStackTrace();
		logger.log(logTag, lastStackTrace, logMessage, 2);
		return signed;
	}

	public String getUsn() {

		logMessage = "mUSN = " + usn;
		lastStackTrace = new Throwable().getStackTrace();
		logger.log(logTag, lastStackTrace, logMessage, 2);
		return usn;
	}
	
	public String getGusn() {

		logMessage = "mGUSN = " + gusn;
		lastStackTrace = new Throwable().getStackTrace();
		logger.log(logTag, lastStackTrace, logMessage, 2);
		return gusn;
	}

}
