/*
 * On any dialog button click, calls resumePlayback on the second stored fragment if it is a
 * PlayFragment; null or other types do nothing.
 */
package kr.welvilin.karaoke.kpop.app;

import android.content.DialogInterface;

class PlayFragmentOkListener implements DialogInterface.OnClickListener {
	final BaseFragment fragment;
	private final BaseFragment playFragment;
	
	PlayFragmentOkListener(BaseFragment fragment, BaseFragment playFragment){
		this.fragment = fragment;
		this.playFragment = playFragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(playFragment instanceof PlayFragment){
			((PlayFragment) playFragment).resumePlayback();
		}
	}
}
