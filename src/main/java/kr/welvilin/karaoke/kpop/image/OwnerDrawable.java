/*
 * A transparent placeholder drawable that keeps a weak reference to the ImageLoadTask filling it;
 * getOwner yields null once that task has been collected.
 */
package kr.welvilin.karaoke.kpop.image;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

class OwnerDrawable extends ColorDrawable {
	private final WeakReference ownerRef;
	
    public OwnerDrawable(ImageLoadTask owner) {
        super(Color.TRANSPARENT);
        ownerRef = new WeakReference(owner);
    }
    public ImageLoadTask getOwner() {
        return (ImageLoadTask)ownerRef.get();
    }
}
