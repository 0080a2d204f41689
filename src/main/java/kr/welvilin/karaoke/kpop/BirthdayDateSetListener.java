/*
 * Writes the date picked in a date picker into the birthday field of the FindLoginDialog's view,
 * as day.month.year.
 */
package kr.welvilin.karaoke.kpop;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
	final FindLoginDialog dialog;

	BirthdayDateSetListener(FindLoginDialog dlg) {
		this.dialog = dlg;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// There is no zero padding: 5 March 1990 arrives as month 2 and becomes "5.3.1990".
		String date = "" + String.valueOf(day);
		date += "." + String.valueOf((month + 1));// month starts from 0
		date += "." + String.valueOf(year);

		((TextView) dialog.getView().findViewById(R.id.edt_login_birthday))
				.setText(date);

	}
}
