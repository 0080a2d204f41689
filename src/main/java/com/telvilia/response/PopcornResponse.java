/*
 * Reads a JSON reply into fields: a display flag, redirect URL, message, icon image URL, optional
 * tracer and popcode flags, and an optional app-to-scheme map. The constructor wraps and logs the
 * raw text. parseResponse must run before the getters, which otherwise return defaults (false, 0,
 * null, or an empty map). parseResponse returns 1 for Result true with code 1. It returns 100,
 * 1000, 1100 or 5000 when Result is true and the code is one of those, and 100 for Result false or
 * any other code. Each getter logs its value through DebugLog before returning it.
 */
package com.telvilia.response;

import android.util.Log;

import com.renbetix.widget.util.DebugLog;

import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class PopcornResponse {
    private final String logTag = "ADPOPCORNJSON_TAG";
    private final String resultKey = "Result";
    private final String messageKey = "Message";
    private final String resultCodeKey = "ResultCode";
    private final String displayKey = "Display";
    private final String redirectUrlKey = "RedirectURL";
    private final String popiconImageKey = "PopiconImage";
    private final String imageUrlKey = "ImageURL";
    private final String isTracerKey = "IsTracer";
    private final String isPopcodeKey = "isPopcode";
    private final String appListKey = "AppList";
    private final String nameKey = "Name";
    private final String schemeKey = "Scheme";
    private String responseJson;
    private boolean result;
    private boolean display;
    private boolean isPopcode;
    private int resultCode;
    private String redirectUrl;
    private String popiconImageUrl;
    private String message;
    private boolean isTracer;
    private String appList;
    /**
     * Created once per instance, so repeated parseResponse calls add to this map and never remove
     * earlier entries.
     */
    private HashMap appSchemes = new HashMap();

    private DebugLog logger;
    private String logMessage;
    private StackTraceElement[] lastStackTrace;

    public PopcornResponse(String p_response) {
        // Wrapping in brackets lets the reply parse as a JSONArray, whose last object is read
        // below.
        responseJson = "[" + p_response + "]";
        logger = new DebugLog();
        logMessage = "HTTP Response = " + responseJson;
        lastStackTrace = new Throwable().getStackTrace();
        logger.log(logTag, lastStackTrace, logMessage, 2);
    }

    public int parseResponse() throws JSONException {
        // Stays 1 only when Result is true and ResultCode is 1; every other path overwrites it.
        int l_returnCode = 1;
        try {
            JSONArray jsonArr = new JSONArray(responseJson);
            JSONObject resultObj = new JSONObject();
            // The last object of the wrapped response is the one parsed
            for (int i = 0; i < jsonArr.length(); i++) {
                resultObj = jsonArr.getJSONObject(i);
            }
            result = resultObj.getBoolean(resultKey);
            resultCode = resultObj.getInt(resultCodeKey);
            // Display, RedirectURL and Message are required; a missing one throws JSONException
            // before the optional keys are read.
            display = resultObj.getBoolean(displayKey);
            redirectUrl = resultObj.getString(redirectUrlKey);
            message = resultObj.getString(messageKey);
            // IsTracer and isPopcode are optional, and the lookups are case-sensitive with
            // differing capitalisation; when absent, the field keeps its earlier value, which is
            // false on a first parse.
            if (resultObj.has(isTracerKey)) {
                isTracer = resultObj.getBoolean(isTracerKey);
            }
            if (resultObj.has(isPopcodeKey)) {
                isPopcode = resultObj.getBoolean(isPopcodeKey);
            }

            Log.d("[ADPOPCORN]", "IS TRACER CAMPAIGN :" + isTracer);
            Log.d("[ADPOPCORN]", "REDIRECT URL :" + redirectUrl);

            // AppList is read before Result is checked, so schemes are stored even for a failed
            // reply; "A=x|B=y" yields A to x and B to y, and empty tokens such as in "||" are
            // skipped by StringTokenizer.
            if (resultObj.has(appListKey)) {
                appList = resultObj.getString(appListKey);
                StringTokenizer st = new StringTokenizer(appList, "|");
                int i = 0;
                while (st.hasMoreElements()) {
                    String token  = st.nextToken();
                    // Only the text between the first and second '=' is kept, so "a=x=y" maps a to
                    // x. A token with nothing after '=', or with no '=', is skipped.
                    String[] pair = token.split("\\=");
                    if (pair.length > 1) {
                        // A later token with the same name replaces the earlier scheme.
                        appSchemes.put(pair[0], pair[1]);
                    }
                    i++;
                }
            }
            if (result) {
                logMessage = "Result = " + String.valueOf(result);
                lastStackTrace = new Throwable().getStackTrace();
                logger.log(logTag, lastStackTrace, logMessage, 2);
                switch (resultCode) {
                    case 1:
                        // Only code 1 reads PopiconImage, which must be an object holding
                        // ImageURL; otherwise JSONException is thrown after the earlier fields are
                        // already stored.
                        popiconImageUrl = resultObj.getJSONObject(popiconImageKey).getString(imageUrlKey);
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

                        // Unknown codes collapse to a return value of 100, so only getResultCode
                        // still tells them apart from a real 100.
                        logMessage = "Undefined Error Code";
                        lastStackTrace = new Throwable().getStackTrace();
                        logger.log(logTag, lastStackTrace, logMessage, 2);
                        logMessage = "Error Code = " + String
                                .valueOf(100);
                        logger.log(logTag, lastStackTrace, logMessage, 2);
                        l_returnCode = 100;
                        break;

                }

            } else {
                // Result false returns 100 whatever ResultCode holds, e.g. Result false with code
                // 1 still yields 100.
                logMessage = "Result" + String.valueOf(result);
                lastStackTrace = new Throwable().getStackTrace();
                logger.log(logTag, lastStackTrace, logMessage, 2);
                logMessage = "Error Code = "
                        + String.valueOf(100);
                logger.log(logTag, lastStackTrace, logMessage, 2);
                l_returnCode = 100;
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            logMessage = "JSONException";
            lastStackTrace = new Throwable().getStackTrace();
            logger.log(logTag, lastStackTrace, logMessage, 0);
            // Fields set before the failing key keep their new values.
            throw jsonException;
        }
        return l_returnCode;
    }

    /**
     * Returns the raw server code, unlike parseResponse, which maps unknown codes to 100.
     */
    public int getResultCode() {

        logMessage = "mResultCode = " + String.valueOf(resultCode);
        lastStackTrace = new Throwable().getStackTrace();
        logger.log(logTag, lastStackTrace, logMessage, 2);
        return resultCode;
    }

    public boolean isDisplay() {
        logMessage = "mDisplay = " + String.valueOf(display);
        lastStackTrace = new Throwable().getStackTrace();
        logger.log(logTag, lastStackTrace, logMessage, 2);
        return display;
    }

    public String getRedirectUrl() {
        logMessage = "mRedirectUrl = " + redirectUrl;
        lastStackTrace = new Throwable().getStackTrace();
        logger.log(logTag, lastStackTrace, logMessage, 2);
        return redirectUrl;
    }

    /**
     * Holds null until a parse reaches Result true with code 1; later parses with other codes
     * leave an earlier value in place.
     */
    public String getPopiconImageUrl() {
        logMessage = "mPopiconImageUrl = " + popiconImageUrl;
        lastStackTrace = new Throwable().getStackTrace();
        logger.log(logTag, lastStackTrace, logMessage, 2);
        return popiconImageUrl;
    }

    public String getMessage() {
        logMessage = "mMessage = " + message;
        lastStackTrace = new Throwable().getStackTrace();
        logger.log(logTag, lastStackTrace, logMessage, 2);
        return message;
    }

    public boolean isTracer() {
        logMessage = "mIsTracer = " + isTracer;
        lastStackTrace = new Throwable().getStackTrace();
        logger.log(logTag, lastStackTrace, logMessage, 2);
        return isTracer;
    }

    public boolean isPopcode() {
        logMessage = "mIsPopcoce = " + isPopcode;
        lastStackTrace = new Throwable().getStackTrace();
        logger.log(logTag, lastStackTrace, logMessage, 2);
        return isPopcode;
    }

    /**
     * Hands out the internal map itself, so changes made by the caller show up in this object.
     */
    public HashMap getAppSchemes() {
        logMessage = "mAppScheme size : " + appSchemes.size();
        lastStackTrace = new Throwable().getStackTrace();
        logger.log(logTag, lastStackTrace, logMessage, 2);
        return appSchemes;
    }
}
