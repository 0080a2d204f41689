/*
 * Handler for messages sent by the song download thread. Each message first turns the thread's
 * file path into a File, kept only when it names a regular file, then reads the byte counts from
 * the message bundle and branches on msg.what. Completion closes the download dialog and calls
 * openSong. Cancel and error both delete any partial file, and error also shows the play error
 * dialog. Progress moves the owner's progress dialog. Other codes do nothing.
 */
package kr.welvilin.karaoke.play;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import kr.welvilin.karaoke.util.DeprecatedStubs;

class SongDownloadHandler extends Handler {
	
	final SongPlayerEx owner;
	
	SongDownloadHandler(SongPlayerEx owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		File file = null;
		String filepath = owner.downloadThread.getFilePath();		

		if (filepath != null) {
			try {
				file = new File(filepath);
				if (!file.isFile()) {
					file = null;
				}
			} catch (NullPointerException e) {
				// keep the file if the check itself failed
			} catch (Exception e) {
				// keep the file if the check itself failed
			}			
		}

		int iMsg = msg.what;
		// getLong returns 0 for a missing key, so messages other than progress need not carry
		// these counts.
		long l_NowFileDownFileSize = msg.getData().getLong("ByteRead");
		long l_NowFileMaxFileSize = msg.getData().getLong("ByteTotal");

		switch (iMsg)
		{
		// download complete
		case 2:			
			DeprecatedStubs.stubFirst(SongPlayerEx.fileName, "STATE_SONG_DOWNLOAD_COMPLETE() "+msg);
			owner.removeDialog(12);
			owner.openSong();
			break;

		// download cancelled
		case 3:
			owner.removeDialog(12);
			if(file != null && file.exists()){
				file.delete();
			}
			break;

		// download error
		case 4:
			owner.showDialogById(8);
			if(file != null && file.exists()){
				file.delete();
			}
			break;		
		// download progress
		case 1:
			owner.progressDialog.setProgress((int)l_NowFileDownFileSize);
			owner.progressDialog.setMax((int)l_NowFileMaxFileSize);
			break;
		}
	}
	
	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		return super.sendMessageAtTime(msg, uptimeMillis);
	}
}
