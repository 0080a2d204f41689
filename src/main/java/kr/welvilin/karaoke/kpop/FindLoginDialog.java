/*
 * A form for recovering a forgotten login id or password. searchId and searchPassword read the
 * nickname, email and birthday fields and check them in a fixed order. At the first failing field
 * they prompt the user, either with dialog 17 carrying a message or with a toast and the birthday
 * date picker. When every check passes they hand the values to the SettingFragment captured in
 * onActivityCreated. That capture must happen before any search or applyLoginInfo call, because
 * both dereference settings.
 */
package kr.welvilin.karaoke.kpop;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import kr.welvilin.karaoke.kpop.app.BaseFragment;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Formats;
import kr.welvilin.karaoke.kpop.image.Logger;

public class FindLoginDialog extends BaseFragment {
    /**
     * The stack trace of an exception built during static initialisation names the file this class
     * is compiled from, so the tag follows the source file name.
     */
    static final String TAG = new Exception().getStackTrace()[0].getFileName();

    SettingFragment settings;
    
    /**
     * The fields start empty, so tapping the birthday control before any search seeds the date
     * picker with an empty string rather than null.
     */
    String enteredNickname = "", enteredBirthday = "", enteredEmail = "";

    /**
     * One listener instance is shared by every date picker opened from this form.
     */
    DatePickerDialog.OnDateSetListener birthdayListener = new BirthdayDateSetListener(this); 

    /**
     * The number is stored in the arguments bundle under the key "num".
     */
    public static FindLoginDialog newInstance(int num) {
    	FindLoginDialog f = new FindLoginDialog();
    	Bundle args = new Bundle();
    	args.putInt("num", num);
    	f.setArguments(args);
    	return f;
    }

    @Override
    public void applyLoginInfo() {
		Logger.info(TAG, getTag());
        KPItem info = settings.dataManager.getCurrentItem();
        if (info != null) {
        	String userId = null;
        	// A current item without an "id" value yields an empty string, so setTextOrHide never
        	// receives null.
        	if ((userId = info.getValue("id")) == null) userId = "";
        	setTextOrHide(findViewByIdSafe(R.id.edt_login_email), userId);
        }
        super.applyLoginInfo();
    }

    public void searchId() {
		Logger.info(TAG, getTag());
        // All three fields are re-read on every call, so the entered fields always reflect the
        // screen at the moment of the tap.
        InputMethodManager inputMethodManager = (InputMethodManager)getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	enteredNickname = ((EditText)getView().findViewById(R.id.edt_login_nickname)).getText().toString();
    	enteredEmail = ((EditText)getView().findViewById(R.id.edt_login_email)).getText().toString();
    	enteredBirthday = ((TextView)getView().findViewById(R.id.edt_login_birthday)).getText().toString();
    	Bundle params = new Bundle();
    	// Id search requires only a nickname and a valid birthday. The email is submitted as
    	// typed, even if it is empty.
    	if (TextUtils.isEmpty(enteredNickname)) {
            EditText edt = (EditText)getView().findViewById(R.id.edt_login_nickname);
            edt.requestFocus();
            inputMethodManager.showSoftInput(edt, 0);
            params.putString("message", getString(R.string.setting_summary_find_id_nick));
            // Dialog 17 shows the message from the bundle; focus and the soft keyboard are moved
            // to the nickname field first.
            getBaseActivity().showDialogWithBundle(17, params);
    	} else if (TextUtils.isEmpty(enteredBirthday) || !Formats.isValid("date", enteredBirthday)) {
    		showToast(R.string.setting_summary_find_id_birthday, Toast.LENGTH_SHORT);
    		showDatePicker(birthdayListener, enteredBirthday);
    	} else {
    		settings.submitSearch("MENU_INFO", "MY_ID_SEARCH", enteredEmail, enteredNickname, enteredBirthday);
    	}
    }
        	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(R.string.context_title_profile_edit);
		// rootView is assigned before delegating to BaseFragment.onCreateView.
		rootView = (ViewGroup)inflater.inflate(R.layout.fragment_find_login, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
    }
        
    public void searchPassword() {
		Logger.info(TAG, getTag());
        InputMethodManager inputMethodManager = (InputMethodManager)getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	enteredNickname = ((EditText)getView().findViewById(R.id.edt_login_nickname)).getText().toString();
    	enteredEmail = ((EditText)getView().findViewById(R.id.edt_login_email)).getText().toString();
    	enteredBirthday = ((TextView)getView().findViewById(R.id.edt_login_birthday)).getText().toString();
    	Bundle params = new Bundle();
    	// Password search checks the fields in this order: email (blank or failing the "email"
    	// format), then nickname, then birthday. Only the first failure is reported per tap.
    	if (TextUtils.isEmpty(enteredEmail) || !Formats.isValid("email", enteredEmail)) {
            EditText edt = (EditText)getView().findViewById(R.id.edt_login_email);
            edt.requestFocus();
            inputMethodManager.showSoftInput(edt, 0);
            params.putString("message", getString(R.string.setting_summary_find_pwd_email));
            getBaseActivity().showDialogWithBundle(17, params);
    	} else if (TextUtils.isEmpty(enteredNickname)) {
            EditText edt = (EditText)getView().findViewById(R.id.edt_login_nickname);
            edt.requestFocus();
            inputMethodManager.showSoftInput(edt, 0);
            params.putString("message", getString(R.string.setting_summary_find_pwd_nick));
            getBaseActivity().showDialogWithBundle(17, params);
    	} else if (TextUtils.isEmpty(enteredBirthday) || !Formats.isValid("date", enteredBirthday)) {
    		showToast(R.string.setting_summary_find_pwd_birthday, Toast.LENGTH_SHORT);
    		showDatePicker(birthdayListener, enteredBirthday);
    	} else {
    		// This call differs from the id search only in the "MY_PW_SEARCH" code.
    		settings.submitSearch("MENU_INFO", "MY_PW_SEARCH", enteredEmail, enteredNickname, enteredBirthday);
    	}
    }

    @Override
    public void onActivityCreated(Bundle params) {
        // The activity's current fragment is assumed to be a SettingFragment. It is taken before
        // calling super, so it is in place for anything run from there.
        settings = (SettingFragment)getBaseActivity().getCurrentFragment();
    	super.onActivityCreated(params);
    }

    /**
     * The form has no query of its own: it is filled from the settings' member when it opens.
     */
    @Override
    public void sendQuery2() {
        applyLoginInfo();
    }

    @Override
    public void onClick(View v) {
        String resourceName = getResourceName(v.getId()), tag = v.getClass().getSimpleName();
		Logger.info(TAG, getTag() + resourceName + ", " + tag);
        switch (v.getId()) {
            // Tapping either the birthday text or its button opens the same picker.
            case R.id.edt_login_birthday:
            case R.id.btn_login_birthday:
            	showDatePicker(birthdayListener, enteredBirthday);
                break;
            case R.id.btn_login_findid:
                searchId();
                break;
            case R.id.btn_login_findpwd:
            	searchPassword();
                break;
            default:
        }
        // The base handler runs after every click, including ids not matched above.
        super.onClick(v);
    }
}
