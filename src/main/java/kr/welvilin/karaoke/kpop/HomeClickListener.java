/*
 * Dialog button listener that calls onDialogClosed on its stored home owner, whichever button was
 * pressed.
 */
package kr.welvilin.karaoke.kpop;

import android.content.DialogInterface;

class HomeClickListener implements DialogInterface.OnClickListener {
    
    HomeClickListener(home home){
        owner = home;
    }
	@Override
	public void onClick(DialogInterface dialog, int which){
        owner.onDialogClosed();
    }
    
    final home owner;
    
}
