/*
 * Worker body for SongDBUpdater: it broadcasts state 0, runs the three copy steps in order, then
 * broadcasts state 1 or 2 from their results.
 */
package kr.welvilin.karaoke.v2.data;

import kr.welvilin.karaoke.util.DeprecatedStubs;

class UpdateRunnable implements Runnable {
	final SongDBUpdater updater;

	UpdateRunnable(final SongDBUpdater updater) {
		this.updater = updater;
	
	}

	@Override
	public void run() {
		updater.updateIntent.putExtra("STATE_SONGDB_UPDATE", 0);
		updater.sendBroadcast(updater.updateIntent);
		int songDbBytes = updater.copySongFiles();
		int userDbBytes = updater.copyUserDb();
		int skymFilesCopied = updater.copySkymFiles();
		DeprecatedStubs.stubFirst(SongDBUpdater.fileName, "updateSongDB() " +  songDbBytes + ", " + userDbBytes + ", " + ", " + skymFilesCopied);
		// Only the two database copies decide the outcome; a run where song.db is already large
		// enough and user.db exists yields 0 and 0, so it reports state 2.
		if (songDbBytes > 0 || userDbBytes > 0) {
			// success
			updater.updateIntent.putExtra("STATE_SONGDB_UPDATE", 1);
		} else {
			// fail
			updater.updateIntent.putExtra("STATE_SONGDB_UPDATE", 2);

		}
		updater.sendBroadcast(updater.updateIntent);
	}
}
