/*
 * Activity that forwards to Song or Talk. onCreate reads SONGPLAYER_SONGNUMBER and
 * SONGPLAYER_RECORDNAME from the starting intent, launches Song when a song number is present
 * (otherwise Talk when a record name is present), and then finishes itself. Each launcher copies
 * its stored value into a fresh Bundle under the same key and does nothing for null or empty
 * values. The click handlers reuse the values kept from onCreate.
 */
package kr.welvilin.karaoke.lotus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Main extends Activity {

	private String songNumber;
	private String recordName;

	private Runnable songRunner = new SongLaunchRunnable(this);
	private Runnable recordRunner = new RecordLaunchRunnable(this);

	final void launchSong() {
		if (this.songNumber != null && !this.songNumber.isEmpty()) {
			Bundle bundle = new Bundle();
			bundle.putString("SONGPLAYER_SONGNUMBER", this.songNumber);
			Intent intent = new Intent(this, Song.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	final void launchRecord() {
		if (this.recordName != null && !this.recordName.isEmpty()) {
			Bundle bundle = new Bundle();
			bundle.putString("SONGPLAYER_RECORDNAME", this.recordName);
			Intent intent = new Intent(this, Talk.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	public void onClickSong(View view) {
		launchSong();
	}

	public void onClickTalk(View view) {
		launchRecord();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("lotus_main", "layout", getPackageName()));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.songNumber = bundle.getString("SONGPLAYER_SONGNUMBER");
			this.recordName = bundle.getString("SONGPLAYER_RECORDNAME");

			// A non-null but empty song number still finishes the activity without starting
			// anything, because launchSong rejects empty strings.
			if (this.songNumber != null) {
				launchSong();
				Main.this.finish();
				return;
			}

			else if (this.recordName != null) {
				// Only reached when no song number came in; a song number takes priority.
				launchRecord();
				Main.this.finish();
				return;
			}
		}
	}
}
