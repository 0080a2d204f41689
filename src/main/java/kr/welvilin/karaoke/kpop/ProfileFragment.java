package kr.welvilin.karaoke.kpop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import kr.welvilin.karaoke.kpop.app.BaseFragment;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Formats;
import kr.welvilin.karaoke.kpop.image.Logger;

/**
 * The member form of the login screen (join: no member yet) and of the profile screen (the
 * logged-in member's data): email, password, nickname, birthday (d.M.yyyy from the date picker)
 * and sex ("M" or "F"). Saved through the server (KP_1012), whose answer is kept in the login
 * preferences as any member info is; a member without a pass is then offered a ticket.
 */
public class ProfileFragment extends BaseFragment {
	static final String TAG = new Exception().getStackTrace()[0].getFileName();

	/**
	 * The member's data as the server has it; a guest gets empty fields.
	 */
	@Override
	public void sendQuery2() {
		Logger.info(TAG, logPrefix() + memberId);
		super.sendQuery2();
		dataManager.load(memberId, email);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_profile, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getBaseActivity().setTitle(TextUtils.isEmpty(memberId) ? R.string.setting_join : R.string.setting_profile);
	}

	@Override
	public void applyLoginInfo() {
		KPItem info = dataManager.getCurrentItem();
		if (info != null && info.getValue("mid") != null) {
			setText(R.id.edt_login_email, info.getValue("email"));
			setText(R.id.edt_login_nickname, info.getValue("nickname"));
			setText(R.id.edt_login_birthday, info.getValue("birthday"));
			String gender = info.getValue("sex");
			((RadioGroup) findViewByIdSafe(R.id.rdo_login_sex)).check("F".equals(gender) ? R.id.rdo_login_female
					: "M".equals(gender) ? R.id.rdo_login_male : -1);
		}
		super.applyLoginInfo();
	}

	@Override
	public void handleResultCode(int resultCode, String opcode, String code, String message) {
		super.handleResultCode(resultCode, opcode, code, message);
		if (resultCode == 1 && "KP_1012".equals(opcode)) {
			setText(R.id.edt_login_password, "");
			setHostResult(2, null);
			if (isPremiumUser()) {
				showToast(R.string.setting_messge_login_change, Toast.LENGTH_SHORT);
			} else {
				showAlert(getStringRes("alert_title_confirm"), getString(R.string.profile_buy_ticket),
						getString(R.string.btn_title_yes), new ProfileTicketClickListener(this),
						getString(R.string.btn_title_no), null, true, null);
			}
		}
	}

	void setText(int id, String text) {
		((TextView) findViewByIdSafe(id)).setText(text == null ? "" : text);
	}

	String fieldText(int id) {
		return ((TextView) findViewByIdSafe(id)).getText().toString().trim();
	}

	/**
	 * Checks the form in its order and shows the first missing field in popup 17; a password is
	 * needed only to join.
	 */
	void save() {
		String mail = fieldText(R.id.edt_login_email);
		String pwd = ((EditText) findViewByIdSafe(R.id.edt_login_password)).getText().toString();
		String nick = fieldText(R.id.edt_login_nickname);
		String date = fieldText(R.id.edt_login_birthday);
		int checked = ((RadioGroup) findViewByIdSafe(R.id.rdo_login_sex)).getCheckedRadioButtonId();
		String gender = checked == R.id.rdo_login_female ? "F" : checked == R.id.rdo_login_male ? "M" : "";
		boolean join = TextUtils.isEmpty(memberId);
		int error = 0;
		if (!Formats.isValid("email", mail)) {
			error = R.string.setting_summary_find_pwd_email;
		} else if (join && TextUtils.isEmpty(pwd)) {
			error = R.string.setting_summary_login_pwd;
		} else if (TextUtils.isEmpty(nick)) {
			error = R.string.setting_summary_find_pwd_nick;
		} else if (!Formats.isValid("date", date)) {
			showToast(R.string.setting_summary_find_pwd_birthday, Toast.LENGTH_SHORT);
			showDatePicker(new ProfileBirthdaySetListener(this), date);
			return;
		}
		if (error != 0) {
			Bundle args = new Bundle();
			args.putString("message", getString(error));
			showPopup(17, args);
			return;
		}
		refreshList();
		dataManager.saveMember(memberId, mail, pwd, nick, date, gender, join ? "I" : "U");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edt_login_birthday:
			case R.id.btn_login_birthday:
				showDatePicker(new ProfileBirthdaySetListener(this), fieldText(R.id.edt_login_birthday));
				break;
			case R.id.btn_login_save:
				save();
				break;
		}
		super.onClick(v);
	}
}
