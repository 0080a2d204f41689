/*
 * Background task that gets one bitmap for a URL and passes it to a BitmapCallback on the UI
 * thread. doInBackground hands the params to loadBitmap. That method first tries the disk cache in
 * ImageUtils, then downloads with a new HTTP client, writes the raw bytes to the cache and decodes
 * them with the given options. onPostExecute then passes the caller's token and the bitmap to the
 * callback, or null if anything failed.
 */
package kr.welvilin.karaoke.kpop.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

class BitmapLoadTask extends AsyncTask {
    
    BitmapLoadTask(Context context, BitmapFactory.Options options, BitmapCallback callback, Object token){
        super();
        this.context = context;
        this.options = options;
        this.callback = callback;
        this.token = token;
    }
    
    protected Bitmap loadBitmap(String ... urls){
        
        Bitmap result 			= null;
        HttpClient client 		= null;
        
        try {            	
            // Only the first URL is read, and any further entries are ignored.
            String url = urls[0];
			
            
            // A null or empty URL returns null before the cache lookup hashes it.
            if (TextUtils.isEmpty(url)){
                return null;
            }
            
            result = ImageUtils.readCachedBitmap(context, url);
            
            if(result != null)
                return result;
            
            client = HttpClientFactory.createClient(context.getApplicationContext());
    		
	        HttpUriRequest request = new HttpGet( url );
	        
	        HttpResponse response = client.execute(request);
            
            int status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            
            // A status other than 200, or a missing body, leaves result null. The bytes are cached
            // before decoding, so the file exists even if decoding then fails.
            if ((status == HttpStatus.SC_OK) && (entity != null)) {
                byte[] binaryData = EntityUtils.toByteArray(entity);
                ImageUtils.writeCachedBitmap(context, url, binaryData);
                result = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length,options);
            }
        }catch (Exception e){
            // Any exception, from the network or from I/O, is logged, and the bitmap found so far
            // (null) is returned.
            Logger.warn("BitmapUtils", "Problem while loading image: " + e.toString(), e);
        }
        
        return result;
    }

	protected void deliverBitmap(Bitmap bitmap){
		
		callback.onBitmapLoaded(token, bitmap);
	}
    
    private final Context context;
    private final BitmapFactory.Options options;
    private final BitmapCallback callback;
    private final Object token;

	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap((String[])params);
	}

	
	@Override
	protected void onPostExecute(Object result) {
		deliverBitmap((Bitmap)result);
		
	}
    
}
