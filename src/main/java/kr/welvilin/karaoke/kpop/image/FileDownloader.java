/*
 * Streams an HTTP resource into one fixed file under the song directory and returns that file's
 * path. It returns null when the response code is neither 200 nor 206. Every call deletes and
 * recreates the same file. The download can stop early: once the copy passes 100 KB, each further
 * chunk triggers a parse attempt with SongFileParser, and the first success ends the loop.
 */
package kr.welvilin.karaoke.kpop.image;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.welvilin.karaoke.kpop.WebContentListener;
import kr.welvilin.karaoke.play.SongFileParser;

public class FileDownloader implements WebContentListener {
    static final String sourceFileName = new Exception().getStackTrace()[0].getFileName();

	public static String download(String url) throws IOException {
		return download(new URL(url));
	}
	
	public static String download(URL url) throws IOException {		
		String temp = skymDir + File.separator + "nnnnn.skym";
		
		Logger.warn(sourceFileName, "down(...) : start - " + url.toString() + " -> " + temp);		
		byte[] buf = new byte[1024];
		SongFileParser parser = new SongFileParser();
		
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		if ((conn.getResponseCode() != HttpURLConnection.HTTP_OK) && (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)) {
			return null;
		}
		
		int len = 0;
		long read = 0;
		InputStream in = conn.getInputStream();
		BufferedOutputStream bout = null;
		FileOutputStream fout = null;
		try {
		
		File dir = new File(skymDir);
		if (!dir.exists()) dir.mkdirs();		
		File f = new File(temp);
		if (f.exists()) f.delete();
		f.createNewFile();
		
        fout = new FileOutputStream(f);
        bout = new BufferedOutputStream(fout, 8192);
        // With full 1024-byte reads, read first exceeds 100 * 1024 = 102400 after the 101st chunk,
        // and that is where parse attempts begin.
        while ((len = in.read(buf)) != -1) {
        	read = read + len;
            bout.write(buf, 0, len);
            // stop once more than 100 KB are written and the partial file already parses
            if ((read > 100 * 1024) && (parser.loadFile(temp))) 
            	break;
        }
        bout.flush();
		} finally {
			// The nested finally still closes the input and disconnects even if closing the file
			// streams throws.
			try {
				if (bout != null) bout.close();
				if (fout != null) fout.close();
			} finally {
				in.close();
				conn.disconnect();
			}
		}

		Logger.warn(sourceFileName, "down(...) : end - " + url.toString() + temp);		
		return temp;        
    }
}
