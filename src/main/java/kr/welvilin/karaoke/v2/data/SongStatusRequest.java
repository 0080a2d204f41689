/*
 * Sends a song status query, using a URL built from the phone's base query, the two codes, a fixed
 * operation code, the song id and the free status. The URL is then handed to the inherited
 * parseSongList.
 */
package kr.welvilin.karaoke.v2.data;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import kr.welvilin.karaoke.device.PhoneInfo;

public class SongStatusRequest extends SongListLoader {
	static final String fileName = new Exception().getStackTrace()[0].getFileName();
	private String m1Code;
	private String m2Code;
	private String url = "";
	private PhoneInfo infoProvider;

	public SongStatusRequest(Context context, ArrayList tlist) {
		super(context, tlist);
		infoProvider = new PhoneInfo(context);
	}

	/**
	 * Stores both codes and puts the fixed server address and script path before the base query;
	 * with base "a=1" and codes X and Y the result ends in
	 * "protocol/index.php?a=1&m1_code=X&m2_code=Y".
	 */
	protected String buildUrl(String m1Code, String m2Code) {
		this.m1Code = m1Code;
		this.m2Code = m2Code;
	
		String url = infoProvider.getBaseUrl();
		
		url += "&m1_code=" + this.m1Code;
		url += "&m2_code=" + this.m2Code;
		
		String urlAddr = "http://karaoke.example/";
		String urlFileName = "protocol/index.php?";
		
		url = urlAddr + urlFileName + url;	
		
		return url;
	}
	
	protected PhoneInfo getInfoProvider() {
		return infoProvider;
	}
	
	protected void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Replaces url entirely, so any value set through setUrl is discarded before the request.
	 */
	protected void prepareRequest(String songId, String freeStatus,String m1Code, String m2Code) {
		url = buildUrl(m1Code, m2Code);

		// append work code
		url += "&op_code=KY_2001";
		
		// append song id
		url += "&song_id=" + songId;
		
		// append free status 
		url += "&free_status=" + freeStatus;
	}
	
	/**
	 * Parser and I/O failures are caught and dropped, so the caller gets no sign that the request
	 * failed.
	 */
	public void requestSongStatus(String songId, String freeStatus, String m1Code, String m2Code) {
		prepareRequest(songId, freeStatus, m1Code, m2Code);
		try {
			parseSongList(url);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		} catch (IOException e) {
		}
	}

}
