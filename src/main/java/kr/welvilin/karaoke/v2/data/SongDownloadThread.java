package kr.welvilin.karaoke.v2.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.welvilin.karaoke.KaraokeConstants;

/**
 * Downloads one song to skymDir/<songId>.skym, where the players open it. It reports to the
 * handler with what 1 for progress (longs "ByteRead" and "ByteTotal" in the data), 2 when the
 * file is complete, 3 when interrupted and 4 on an error; the handler deletes the file on 3 and 4.
 * The song comes from the item's url when it has one, else from the song server's dl.asp.
 */
public class SongDownloadThread extends Thread implements KaraokeConstants {
	private final Handler handler;
	private final SongItem songItem;
	private final String filePath;
	private int errorCode = 0;
	private String errorMessage = "";

	public SongDownloadThread(Handler handler, SongItem songItem) {
		this.handler = handler;
		this.songItem = songItem;
		filePath = skymDir + File.separator + songItem.songId + ".skym";
	}

	public String getTitle() {
		return songItem.title;
	}

	/**
	 * The HTTP status of a refused answer, or -1 when the transfer itself failed.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getFilePath() {
		return filePath;
	}

	private void send(int what, long byteRead, long byteTotal) {
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putLong("ByteRead", byteRead);
		data.putLong("ByteTotal", byteTotal);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	@Override
	public void run() {
		String source = songItem.url;
		if (source == null || source.equals("")) {
			source = "http://songs.example/dl.asp?song_id=" + songItem.songId;
		}
		long byteRead = 0;
		long byteTotal = 0;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(source).openConnection();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
				errorCode = status;
				errorMessage = conn.getResponseMessage();
				send(4, 0, 0);
				return;
			}
			byteTotal = conn.getContentLength();
			new File(skymDir).mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(filePath);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					if (isInterrupted()) {
						send(3, byteRead, byteTotal);
						return;
					}
					out.write(buffer, 0, len);
					byteRead += len;
					send(1, byteRead, byteTotal);
				}
			} finally {
				out.close();
				in.close();
			}
			send(2, byteRead, byteTotal);
		} catch (IOException e) {
			errorCode = -1;
			errorMessage = String.valueOf(e.getMessage());
			send(4, byteRead, byteTotal);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
