/*
 * Date picker callback that writes the chosen date into the profile fragment's birthday text field
 * as day.month.year.
 */
package kr.welvilin.karaoke.kpop;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class ProfileBirthdaySetListener implements DatePickerDialog.OnDateSetListener
{

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day)
    {

        // DatePicker months start at zero, hence month + 1: 5 March 2001 arrives as month 2 and
        // becomes 5.3.2001, with no zero padding.
        String birthday = String.valueOf(day) + "." + String.valueOf(month + 1) + "." + String.valueOf(year);

        ((TextView) fragment.getView().findViewById(R.id.edt_login_birthday)).setText(birthday);

    }

    final ProfileFragment fragment;

    ProfileBirthdaySetListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
	
}
