/*
 * Access-ordered bitmap map that holds at most 40 entries. Any insert beyond that moves the least
 * recently used bitmap into ImageDownloader's soft-reference map and then drops it.
 */
package kr.welvilin.karaoke.kpop.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class LruBitmapCache extends LinkedHashMap<String, Bitmap> {
    
    private static final int SOFT_CAPACITY = 40;
    
    LruBitmapCache(ImageDownloader owner, int initialCapacity, float loadFactor, boolean accessOrder){
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = owner;
    }
    
    @Override
	protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest)
    {

    	boolean ischeck = false;
    	
		// evicted entries move to the soft-reference cache
		if (size() > SOFT_CAPACITY) {
			ImageDownloader.softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
			ischeck = true;
		}

    	// Returning true makes LinkedHashMap remove the eldest entry after the put.
    	return ischeck;
    }
    
    private final ImageDownloader owner;
    
}
