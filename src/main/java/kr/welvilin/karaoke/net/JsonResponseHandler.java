package kr.welvilin.karaoke.net;

import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * Receives a WebClient reply parsed as JSON: onStart, onSuccess(JSONObject), onFailure(Throwable),
 * then onFinish, all on the thread that created the handler.
 */
public class JsonResponseHandler extends JsonHttpResponseHandler {
}
