/*
 * Button that starts or stops microphone recording in AudioRecordTest. Its recording flag starts
 * as true, meaning the next click starts recording, and RecordClickListener flips it on each
 * click.
 */
package kr.welvilin.karaoke.temp;

import android.content.Context;
import android.view.View;
import android.widget.Button;

class RecordButton extends Button {
	boolean recording = true;
	final AudioRecordTest activity;
	View.OnClickListener clickListener = new RecordClickListener(this);

	public RecordButton(final AudioRecordTest context,final Context ctx) {
		super(ctx);
		activity = context;
		setText("Start recording");
		setOnClickListener(clickListener);
	}
}
