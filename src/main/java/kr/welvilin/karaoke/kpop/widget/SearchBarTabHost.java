/*
 * A TabHost created only from XML attributes, with no behavior added.
 */
package kr.welvilin.karaoke.kpop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class SearchBarTabHost extends TabHost {
    static final String ___sourceFile___ = new Exception().getStackTrace()[0].getFileName();
    
    public SearchBarTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
    }
}
