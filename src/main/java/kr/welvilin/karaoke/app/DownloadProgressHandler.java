/*
 * Receives the download thread's reports, sent through SongActivity.downloadHandler, and drives
 * the UI from them. A what of 1 copies the bytes read and the total into the horizontal progress
 * dialog. A what of 2 closes that dialog, passes the file to onSongFileReady and toasts. A what of
 * 3 closes the dialog and deletes the file. A what of 4 shows error dialog 8 and deletes the file.
 */
package kr.welvilin.karaoke.app;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

class DownloadProgressHandler extends Handler {
	final SongActivity activity;

	DownloadProgressHandler(SongActivity target) {
		activity = target;
	}

	@Override
	public void handleMessage(Message msg) {
		// This runs before the switch, so activity.downloadThread must already be set when any
		// message arrives; onPrepareDialog sets it for dialog 12.
		String downloadFileName = activity.downloadThread.getFilePath();
		File downloadFile = new File(downloadFileName);
		int messageType = msg.what;
		long byteRead  = msg.getData().getLong("ByteRead");
		long byteTotal = msg.getData().getLong("ByteTotal");
		switch(messageType) {
		case 1:
			// Byte counts are cast to int because ProgressDialog takes int progress and max.
			activity.progressDialog.setProgress((int)byteRead);
			activity.progressDialog.setMax((int)byteTotal);
			break;

		case 2:
			try {
				activity.dismissDialogById(12);
			} catch (Exception e) {}
			String messageStr = String.format(activity.getStringByName("msg_song_downcomplete"), activity.songItem.title);
			activity.onSongFileReady(activity.downloadThread.getFilePath());
			activity.showToast(messageStr, Toast.LENGTH_SHORT);
			break;
			
		case 3:;
			try {
				activity.dismissDialogById(12);
			} catch (Exception e) {}
			if(downloadFile != null && downloadFile.exists())
				downloadFile.delete();
			break;
			
		case 4:;
			activity.showDialogById(8);
			if(downloadFile != null && downloadFile.exists())
				downloadFile.delete();
			break;
		}
	}
	
	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		return super.sendMessageAtTime(msg, uptimeMillis);
	}
}
