/*
 * Cancel listener that calls onDialogClosed on its stored home owner when the dialog is cancelled,
 * as the click listener does.
 */
package kr.welvilin.karaoke.kpop;

import android.content.DialogInterface;

class HomeDialogCancelListener implements DialogInterface.OnCancelListener {
    
    HomeDialogCancelListener(home home){
        owner = home;
    }    
    @Override
    public void onCancel(DialogInterface dialog)
	{
		owner.onDialogClosed();
	}
    
    final home owner;
    
}
