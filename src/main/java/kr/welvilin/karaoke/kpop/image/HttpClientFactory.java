/*
 * Builds an Apache HttpClient with 20-second connect and read timeouts and an 8 KB socket buffer.
 * Its user agent is built from the app's package info, and a request interceptor and a response
 * interceptor are attached.
 */
package kr.welvilin.karaoke.kpop.image;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.apache.http.client.HttpClient;

public class HttpClientFactory {
    
    public static HttpClient createClient(Context mContext) {
        org.apache.http.params.HttpParams httpParams = new org.apache.http.params.BasicHttpParams();
        // Both timeouts are in milliseconds, so 20000 is 20 seconds.
        org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
        org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParams, 20000);
        org.apache.http.params.HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        org.apache.http.params.HttpProtocolParams.setUserAgent(httpParams, buildUserAgent(mContext));

        org.apache.http.impl.client.DefaultHttpClient client = new org.apache.http.impl.client.DefaultHttpClient(httpParams);
        client.addRequestInterceptor(new RequestInterceptor());
        client.addResponseInterceptor(new ResponseInterceptor());

        return client;
    }
    
    private static String buildUserAgent(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

            // The result has the shape packageName/versionName (versionCode) (gzip).
            return info.packageName + "/" + info.versionName
                    + " (" + info.versionCode + ") (gzip)";
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, null is passed on as the user agent.
            return null;
        }
    }
}
