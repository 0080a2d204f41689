package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

/**
 * Dialog cancel handler that calls closeUnlessMain on the fragment.
 */
class FragmentCancelListener implements DialogInterface.OnCancelListener {
	final BaseFragment fragment;
	FragmentCancelListener(BaseFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.closeUnlessMain();
	}
}
