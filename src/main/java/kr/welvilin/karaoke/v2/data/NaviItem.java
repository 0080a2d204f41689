/*
 * Parcelable whose describeContents returns 0 and whose writeToParcel writes no data into the
 * parcel.
 */
package kr.welvilin.karaoke.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NaviItem implements Parcelable {
	static final String sourceFile = new Exception().getStackTrace()[0].getFileName();
	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
