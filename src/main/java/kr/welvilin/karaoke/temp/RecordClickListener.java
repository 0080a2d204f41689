/*
 * On each click, passes the button's recording flag to toggleRecording, switches the label to the
 * next action, and inverts the flag. Because the flag is read before it is inverted, true means
 * recording starts on this click.
 */
package kr.welvilin.karaoke.temp;

import android.view.View;

class RecordClickListener implements View.OnClickListener {
	final RecordButton recordButton;

	RecordClickListener(RecordButton recordButton) {
		this.recordButton = recordButton;
	}

	@Override
	public void onClick(View v) {
		recordButton.activity.toggleRecording(recordButton.recording);
		if (recordButton.recording) {
			recordButton.setText("Stop recording");
		} else {
			recordButton.setText("Start recording");
		}
		recordButton.recording = !recordButton.recording;
	}
}
