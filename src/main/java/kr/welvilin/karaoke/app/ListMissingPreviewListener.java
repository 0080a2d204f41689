/*
 * Preview button of the list-missing dialog (id 1). Like its cancel listener, it sets RESULT_OK
 * with the launch intent and leaves the activity running.
 */
package kr.welvilin.karaoke.app;

import android.content.DialogInterface;
import android.content.Intent;

class ListMissingPreviewListener implements DialogInterface.OnClickListener {
	final SongActivity activity;

	ListMissingPreviewListener(SongActivity target) {
		activity = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = activity.getIntent();
		activity.setResult(activity.RESULT_OK, intent);
	}
}
