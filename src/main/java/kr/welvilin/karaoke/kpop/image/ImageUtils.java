/*
 * Loads images from a network URL or a local path into ImageViews and into TextView compound
 * drawables. Network URLs go through loadBitmapAsync, which starts a BitmapLoadTask whose result
 * reaches an ImageViewCallback or a TextViewCallback. Local paths are set directly when the file
 * exists. readCachedBitmap and writeCachedBitmap manage the disk cache that the task uses. Each
 * file is named bitmap_, then the SHA-1 hex of the URL, then .tmp, under the CacheDirs path, and
 * the cache is used only while external storage is mounted.
 */
package kr.welvilin.karaoke.kpop.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

import kr.welvilin.karaoke.util.CacheDirs;

public class ImageUtils {
	
	/**
	 * Holds the source file name taken from the stack frame of this class's static initializer.
	 */
	final static String TAG = (new Exception()).getStackTrace()[0].getFileName();
	
	public static ImageView loadIntoImageView(Context mContext , ImageView imageview , String url , boolean fitHeight) {
		
		ImageView result = null;
		
		try {
		
			
			// A null view returns null; any other view is returned as is, even if loading fails or
			// finishes later.
			if(imageview == null)
				return null;
			
			result = imageview;
			
			if (URLUtil.isNetworkUrl(url)) {
				ImageUtils.loadBitmapAsync(mContext, url , null , null , new ImageViewCallback(imageview, fitHeight));
			}else{
				File f = new File(url);
				
				if(f.exists())
					imageview.setImageURI(url.contains("file://") ? Uri.parse(url) : Uri.parse("file://"+url));
			}
			
		} catch (Exception e) {
		}
		
		
		return result;
	}
	
	public static TextView loadIntoTextView(Context mContext , TextView textview , String url , DrawablePosition pos) {
		
		try {
			
			if (URLUtil.isNetworkUrl(url)) {
				ImageUtils.loadBitmapAsync(mContext, url , null , null , new TextViewCallback(mContext, textview, pos));
			}else{
				File f = new File(url);
				
				if(f.exists()){
					
					Drawable dr = Drawable.createFromPath(url);
					if(dr != null){
						// Bounds must be set here because setCompoundDrawables, unlike its
						// WithIntrinsicBounds variant, draws with the bounds the drawables already
						// have.
						dr.setBounds(new Rect(0,0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight()));
			    		// The array order is left, top, right, bottom; only the chosen side is
			    		// replaced, and the other three are put back unchanged.
			    		Drawable[] drawables = textview.getCompoundDrawables();
			    		
			    		if ( pos == DrawablePosition.left )
			    		{
			    			drawables[0] = dr;
					    } else if ( pos == DrawablePosition.top )
			    		{
					    	drawables[1] = dr;
					    } else if ( pos == DrawablePosition.right )
			    		{
					    	drawables[2] = dr;
					    } else if ( pos == DrawablePosition.bottom ){
					    	drawables[3] = dr;
					    }
					    textview.setCompoundDrawables( drawables[0] , drawables[1] , drawables[2] , drawables[3] );
					}
				}
			}
			
		} catch (Exception e) {
		}
		
		
		return textview;
	}
	
    private static String toHex(byte[] array) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            String b = Integer.toHexString(0xFF & array[i]);
            if (b.length() == 1) {
                hexString.append('0');
            }
            hexString.append(b);
        }
        return hexString.toString();
    }
	
	/**
	 * Returns at once. The callback runs on the UI thread when the task finishes and gets the
	 * token back unchanged.
	 */
	public static void loadBitmapAsync(Context mContext , String url, BitmapFactory.Options options,
			Object token, BitmapCallback callback) {

		new BitmapLoadTask(mContext, options, callback, token).execute(new String[]{url});
	}

    static Bitmap readCachedBitmap(Context mContext , String key) {
        Bitmap result = null;
        
        
        try {
        
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			// getBytes uses the platform default charset; the 20-byte SHA-1 digest becomes a
			// 40-digit hex name.
			digest.update(key.getBytes());
			File cacheFile = null;
			String name = toHex(digest.digest());
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				cacheFile = new File(CacheDirs.getCachePath(mContext) + "bitmap_" + name + ".tmp");
			}

			// A missing file, unmounted storage or any exception gives null, which makes
			// BitmapLoadTask go on to the network.
			if (cacheFile != null && cacheFile.exists()) {
				result = BitmapFactory.decodeFile(cacheFile.toString(), null);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

        return result;
    }
    static void writeCachedBitmap(Context mContext , String key, byte[] data) {
        File cacheFile = null;
        
        try {
        	
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(key.getBytes());
			
			String name = toHex(digest.digest());
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				cacheFile = new File(CacheDirs.getCachePath(mContext) + "bitmap_" + name + ".tmp");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

        if (cacheFile != null) {
        	
            try {
            	// mkdirs creates the cache directory on first use; an existing file is truncated
            	// and overwritten by the stream.
            	cacheFile.getParentFile().mkdirs();
            	cacheFile.createNewFile();
                FileOutputStream out = new FileOutputStream(cacheFile);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } catch (FileNotFoundException e) {
                // Write failures are only logged, so the caller still decodes and gets its bitmap.
                Logger.error("BitmapUtils", "Error writing to bitmap cache: " + cacheFile.toString(), e);
            } catch (IOException e) {
                Logger.error("BitmapUtils", "Error writing to bitmap cache: " + cacheFile.toString(), e);
            }
        }
    }
}
