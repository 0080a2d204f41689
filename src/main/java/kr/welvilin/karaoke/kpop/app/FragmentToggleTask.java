package kr.welvilin.karaoke.kpop.app;

/**
 * Task meant to be posted later. It hides the action bar's refresh progress again.
 */
class FragmentToggleTask implements Runnable {
	final BaseFragment fragment;
	FragmentToggleTask(BaseFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.getBaseActivity().getCompat().setProgressVisible(false);
	}
}
