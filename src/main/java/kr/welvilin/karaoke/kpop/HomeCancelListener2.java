package kr.welvilin.karaoke.kpop;

import android.content.DialogInterface;

/**
 * A cancelled dialog ends in the same owner.onDialogClosed call as a button press.
 */
class HomeCancelListener2 implements DialogInterface.OnCancelListener {
    
    HomeCancelListener2(home home){
        owner = home;
    }    
    @Override
    public void onCancel(DialogInterface dialog)
	{
		owner.onDialogClosed();
	}
    
    final home owner;
    
}
