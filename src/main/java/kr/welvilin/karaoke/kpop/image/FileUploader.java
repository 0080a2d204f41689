/*
 * Sends one local file to a URL as a multipart/form-data POST and returns the server's reply as a
 * string. The body is a single part named uploadedfile, whose filename is the given path, framed
 * by the fixed boundary *****. The file is copied in chunks of at most 1024 bytes, each sized from
 * available(). The reply is read byte by byte, and each byte becomes one char.
 */
package kr.welvilin.karaoke.kpop.image;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploader {
	public static String HttpFileUpload(String urlString, String params, String fileName) throws IOException {
		
		FileInputStream mFileInputStream = new FileInputStream(fileName);
		try {

		URL connectUrl = new URL(urlString);
		Logger.warn("FileUploader.HttpFileUpload", "mFileInputStream  is " + mFileInputStream);

		// HttpURLConnection 설정 부분

		HttpURLConnection conn = (HttpURLConnection)connectUrl.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		// This boundary must match the delimiter lines written below; if one is changed without
		// the others, the server can't split the body.
		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");

		// 서버로 전달 부분
		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		dos.writeBytes("--" + "*****" + "\r\n");
		dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";"+"filename=\"" + fileName + "\"" + "\r\n");
		dos.writeBytes("\r\n");

		// Each chunk is the smaller of available() and 1024, so a 2500-byte file goes out as 1024,
		// 1024 and 452 bytes. The loop stops once read returns 0 or -1.
		int bytesAvailable = mFileInputStream.available();
		int maxBufferSize = 1024;
		int bufferSize = Math.min(bytesAvailable, maxBufferSize);

		byte[] buffer = new byte[bufferSize];
		int bytesRead = mFileInputStream.read(buffer, 0, bufferSize);

		Logger.warn("FileUploader.HttpFileUpload", "bytesRead : " + bytesRead);
		int sendFileLength = 0;
		while (bytesRead > 0) {
			dos.write(buffer, 0, bufferSize);
			bytesAvailable = mFileInputStream.available();
			bufferSize = Math.min(bytesAvailable, maxBufferSize);
			bytesRead = mFileInputStream.read(buffer, 0, bufferSize);
			sendFileLength += bytesRead;

		}

		dos.writeBytes("\r\n");
		// The closing delimiter is the boundary followed by two dashes.
		dos.writeBytes("--" + "*****" + "--" + "\r\n");
		Logger.debug("FileUploader.HttpFileUpload", "File is written : " + sendFileLength);
		mFileInputStream.close();
		dos.flush(); // finish upload...

		// 응답 부분
		InputStream is = conn.getInputStream();

		StringBuffer b = new StringBuffer();
		// Reads until the stream ends (-1) and appends each byte as one char.
		for (int ch = 0; (ch = is.read()) != -1;) {
			b.append((char) ch);

		}
		String result = b.toString();
		Logger.debug("FileUploader.HttpFileUpload", "result = " + result);

		dos.close();
		is.close();
		conn.disconnect();
		
		return result;
		} finally {
			// This runs even when an exception is thrown, so the file stream gets closed on every
			// path.
			mFileInputStream.close();
		}

	}
}
