package kr.welvilin.karaoke.kpop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import kr.welvilin.karaoke.kpop.app.BaseFragment;
import kr.welvilin.karaoke.kpop.image.Formats;
import kr.welvilin.karaoke.kpop.image.Logger;

/**
 * The settings screen: login and logout, the find-id / find-password form (FindLoginDialog), the
 * join (terms, then the member form) and profile screens, and the preferences login_check (log in
 * automatically) and network_usemobile. A login, or a join or profile change, sets the host's
 * result 2, which makes the screen that opened the settings query again.
 */
public class SettingFragment extends BaseFragment {
	static final String TAG = new Exception().getStackTrace()[0].getFileName();

	/**
	 * The member's info as the server has it (KP_1000), which also shows who is logged in.
	 */
	@Override
	public void sendQuery2() {
		Logger.info(TAG, logPrefix());
		super.sendQuery2();
		dataManager.load(memberId, email);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_setting, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getBaseActivity().setTitle(R.string.MENU_SETTING);
		showLoginState();
	}

	@Override
	public void applyLoginInfo() {
		super.applyLoginInfo();
		showLoginState();
	}

	@Override
	public void handleResultCode(int resultCode, String opcode, String code, String message) {
		super.handleResultCode(resultCode, opcode, code, message);
		if (resultCode != 1) {
			return;
		}
		if ("KP_1010".equals(opcode)) {
			showToast(R.string.setting_login_done, Toast.LENGTH_SHORT);
			setHostResult(2, null);
		} else if ("KP_1013".equals(opcode)) {
			Bundle args = new Bundle();
			args.putString("message", message);
			showPopup(17, args);
		}
	}

	/**
	 * The join and profile screens answer 2 when the member changed: the settings query again
	 * (BaseFragment) and pass the result on.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2) {
			setHostResult(2, null);
		}
	}

	/**
	 * The login form or the member, and the preferences as they are now.
	 */
	void showLoginState() {
		boolean loggedIn = !TextUtils.isEmpty(memberId);
		findViewByIdSafe(R.id.include_setting_logout).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
		findViewByIdSafe(R.id.include_setting_login).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		String name = TextUtils.isEmpty(nickname) ? email : nickname + " (" + email + ")";
		((TextView) findViewByIdSafe(R.id.txt_setting_member)).setText(getString(R.string.setting_format_member, name));
		((CheckBox) findViewByIdSafe(R.id.chk_login_check)).setChecked(loginChecked);
		((CheckBox) findViewByIdSafe(R.id.chk_network_usemobile)).setChecked(useMobileNetwork);
	}

	void login() {
		String id = ((EditText) findViewByIdSafe(R.id.edt_login_email)).getText().toString().trim();
		String pwd = ((EditText) findViewByIdSafe(R.id.edt_login_password)).getText().toString();
		Bundle args = new Bundle();
		if (!Formats.isValid("email", id)) {
			args.putString("message", getString(R.string.setting_summary_find_pwd_email));
			showPopup(17, args);
		} else if (TextUtils.isEmpty(pwd)) {
			args.putString("message", getString(R.string.setting_summary_login_pwd));
			showPopup(17, args);
		} else {
			refreshList();
			dataManager.login(id, pwd);
		}
	}

	/**
	 * Forgets the member: every preference is cleared, and the screens behind query again as a
	 * guest.
	 */
	void logout() {
		clearAndRefresh();
		dataManager.reset();
		((EditText) findViewByIdSafe(R.id.edt_login_password)).setText("");
		showLoginState();
		showToast(R.string.setting_logout_done, Toast.LENGTH_SHORT);
		setHostResult(2, null);
	}

	void savePreference(String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putBoolean(key, value);
		editor.commit();
		reloadPreferences();
	}

	/**
	 * Called by FindLoginDialog: finds the member's id (MY_ID_SEARCH) or password (MY_PW_SEARCH);
	 * the server's answer is shown in popup 17.
	 */
	public void submitSearch(String m1, String m2, String email, String nickname, String birthday) {
		Logger.info(TAG, logPrefix() + m2);
		refreshList();
		dataManager.searchMember(m1, m2, email, nickname, birthday);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				login();
				break;
			case R.id.btn_logout:
				logout();
				break;
			case R.id.btn_login_join:
				// A new member agrees to the terms first; the terms open the member form.
				startActivityForResult(new Intent(getBaseActivity(), eula.class), 2);
				break;
			case R.id.btn_login_profile:
				startActivityForResult(createIntentWithData(profile.class), 2);
				break;
			case R.id.btn_login_find:
				FindLoginDialog.newInstance(0).show(getBaseActivity().getSupportFragmentManager(), "dialog");
				break;
			case R.id.chk_login_check:
				savePreference("login_check", ((CheckBox) v).isChecked());
				break;
			case R.id.chk_network_usemobile:
				savePreference("network_usemobile", ((CheckBox) v).isChecked());
				break;
		}
		super.onClick(v);
	}
}
