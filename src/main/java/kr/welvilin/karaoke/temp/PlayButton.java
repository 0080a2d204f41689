/*
 * Button that starts or stops playback in AudioRecordTest. Its playing flag starts as true,
 * meaning the next click starts playback, and PlayClickListener flips it on each click.
 */
package kr.welvilin.karaoke.temp;

import android.content.Context;
import android.view.View;
import android.widget.Button;

class PlayButton extends Button {
	boolean playing = true;
	final AudioRecordTest activity;
	View.OnClickListener clickListener = new PlayClickListener(this);

	public PlayButton(final AudioRecordTest context,final Context ctx) {
		super(ctx);
		activity = context;
		setText("Start playing");
		setOnClickListener(clickListener);
	}
}
