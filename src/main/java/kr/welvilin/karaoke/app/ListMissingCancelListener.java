/*
 * Cancelling the list-missing dialog (id 1) sets RESULT_OK with the launch intent. It does not
 * finish the activity, so the caller gets the result only on a later finish.
 */
package kr.welvilin.karaoke.app;

import android.content.DialogInterface;
import android.content.Intent;

class ListMissingCancelListener implements DialogInterface.OnCancelListener {
	final SongActivity activity;

	ListMissingCancelListener(SongActivity target) {
		activity = target;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Intent intent = activity.getIntent();
		activity.setResult(activity.RESULT_OK, intent);
	}
}
