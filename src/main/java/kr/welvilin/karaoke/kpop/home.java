/*
 * Main activity: it hosts HomeFragment, prepares the data and temp folders on external storage,
 * logs each clicked view and opens the menu named by its resource, and holds the dialog listeners
 * as fields. If storage is not mounted or setup throws, dialog 9 is shown instead. The ad popcorn
 * is hidden after creation and on every resume.
 */
package kr.welvilin.karaoke.kpop;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import java.io.File;

import kr.welvilin.karaoke.kpop.app.BaseAdActivity3;
import kr.welvilin.karaoke.kpop.image.Logger;

public class home  extends BaseAdActivity3 {
    
    /**
     * Log tag: the source file name taken from the top stack frame of an exception built at class
     * load.
     */
    static final String fileName = new Exception().getStackTrace()[0].getFileName();
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addFragment(R.id.fragment1, new HomeFragment(), "fragment1");

		// Create the storage folders, or report a missing SD card
    	try {
    		String state = Environment.getExternalStorageState();
    		// Any state but mounted, including mounted read-only, is treated as no card and shows
    		// dialog 9.
    		if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
    			Logger.warn("NOSDCARD()", Environment.getExternalStorageState() );
    			showDialogById(9);
    		}
    		else {
    			File file = new File(dataDirPath);
    			if (!file.exists()) {
    				file.mkdirs();
    			}
    			File file2 = new File(tempDirPath);
    			if (!file2.exists()) {
    				file2.mkdirs();
    			}
    		}
    	}
    	catch (Exception e) {
			Logger.warn("ERROR()", e.getMessage() );
    		showDialogById(9);
    	}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		setMenuItemVisible(R.id.menu_notice, true);

        hideAdPopcorn();
	}
	
	@Override
	public void onClick(View v) {
		String menuName = getResourceName(v.getId());
		String className = v.getClass().getSimpleName();
		Logger.info(fileName, getLogPrefix() + menuName + ", " + className);
		// The view's resource name selects the menu to open before the base class handles the
		// click.
		openMenu(getResourceName(v.getId()), 0);
		super.onClick(v);
	}

    @Override
    protected void onResume() {
        super.onResume();

        hideAdPopcorn();
    }

    DialogInterface.OnClickListener noOpClickListener = new HomeNoOpClickListener(home.this);

    DialogInterface.OnClickListener retryClickListener =  new HomeRetryClickListener(home.this);

    DialogInterface.OnCancelListener cancelListener =  new HomeCancelListener(home.this);

    DialogInterface.OnClickListener exitClickListener = new HomeExitClickListener(home.this);

    DialogInterface.OnClickListener dialogClickListener = new HomeClickListener(home.this);

    DialogInterface.OnCancelListener dialogCancelListener = new HomeDialogCancelListener(home.this);
}
