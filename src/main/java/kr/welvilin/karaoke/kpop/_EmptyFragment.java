/*
 * Deprecated placeholder fragment. It inflates the base layout and passes queries, login and
 * result handling straight to BaseFragment. Each time it resumes, it shows a short "menu updating"
 * toast and then calls closeUnlessMain.
 */
package kr.welvilin.karaoke.kpop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import kr.welvilin.karaoke.kpop.app.BaseFragment;

@Deprecated
public class _EmptyFragment extends BaseFragment {

	@Override
	public void sendQuery2() {
		super.sendQuery2();
	}

	@Override
	public void applyLoginInfo() {
		super.applyLoginInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_base,
				container, false);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void handleResultCode(int resultCode, String defaultMsg,
			String serverCode, String serverMsg) {
		super.handleResultCode(resultCode, defaultMsg, serverCode, serverMsg);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The toast is shown before closeUnlessMain, on every resume rather than only the first.
		this.showToast(R.string.msg_menu_updating,Toast.LENGTH_SHORT);
		this.closeUnlessMain();
	}

}
