package kr.welvilin.karaoke.kpop.app;

/**
 * Task meant to be posted later. It calls a(false) on the activity's sliding menu.
 */
class FragmentToggleTask implements Runnable {
	final BaseFragment fragment;
	FragmentToggleTask(BaseFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.getBaseActivity().getSlidingMenu().a(false);
	}
}
