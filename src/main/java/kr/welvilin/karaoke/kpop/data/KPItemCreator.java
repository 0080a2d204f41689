/*
 * Rebuilds KPItem objects from parcels by delegating to the Parcel constructor, and makes KPItem
 * arrays of a given size.
 */
package kr.welvilin.karaoke.kpop.data;

import android.os.Parcel;
import android.os.Parcelable;

class  KPItemCreator implements Parcelable.Creator<KPItem> {
   
	public KPItemCreator() {
	}
	
	@Override
	public KPItem createFromParcel(Parcel source) {
	    return create(source);
	}
	
	@Override
	public KPItem[] newArray(int size) {
	    return createArray(size);
	}

	public KPItem create(Parcel source) {
	    return new KPItem(source);
	}
	
	public KPItem[] createArray(int size) {
	    return new KPItem[size];
	}
}
