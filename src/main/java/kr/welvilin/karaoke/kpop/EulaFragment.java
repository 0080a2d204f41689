package kr.welvilin.karaoke.kpop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.welvilin.karaoke.kpop.app.BaseFragment;

/**
 * The terms of use a new member agrees to before joining: agree opens the member form (login),
 * which answers the settings in the terms' place; decline closes the terms.
 */
public class EulaFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_eula, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getBaseActivity().setTitle(R.string.eula_title);
	}

	/**
	 * The terms are part of the app: nothing to query.
	 */
	@Override
	public void sendQuery2() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_eula_agree:
				Intent intent = new Intent(getBaseActivity(), login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(intent);
				closeActivity();
				break;
			case R.id.btn_eula_decline:
				closeActivity();
				break;
		}
		super.onClick(v);
	}
}
