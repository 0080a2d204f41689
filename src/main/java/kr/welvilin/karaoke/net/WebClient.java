package kr.welvilin.karaoke.net;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The app's asynchronous HTTP client: android-async-http's AsyncHttpClient under the app's name
 * (get(url, handler), post(url, params, handler), cancelRequests(context, mayInterrupt)).
 */
public class WebClient extends AsyncHttpClient {
}
