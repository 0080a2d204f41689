/*
 * Song status request whose URL is rebuilt after the superclass prepares it. The URL is the info
 * provider's base URL plus fixed menu codes, then the operation code, song id and free status, all
 * appended to the server's protocol address.
 */
package kr.welvilin.karaoke.lotus;

import android.content.Context;

import java.util.ArrayList;

import kr.welvilin.karaoke.v2.data.SongStatusRequest;

public class SongUrlTask extends SongStatusRequest {
    static final String ___sourceFile___ = new Exception().getStackTrace()[0].getFileName();
    
    public SongUrlTask(Context context, ArrayList itemList) {
        super(context, itemList);
    }
    
    @Override
    protected void prepareRequest(String songNumber, String freeStatus, String m1Code, String m2Code) {
        super.prepareRequest(songNumber, freeStatus, m1Code, m2Code);
        
        String newUrl = this.getInfoProvider().getBaseUrl();
        // The fixed MENU and MAIN codes are appended whatever m1Code and m2Code were passed.
        newUrl += "&m1_code=MENU";
        newUrl += "&m2_code=MAIN";
        
        String baseUrl  = "http://songserver.example/";
        baseUrl        += "protocol/index.php?" + newUrl;
        baseUrl        += "&op_code=KY_2001";
        baseUrl        += "&song_id=" + songNumber;

        // For song 123 and free status Y the URL ends in
        // &op_code=KY_2001&song_id=123&free_status=Y.
        baseUrl        += "&free_status=" + freeStatus;
        super.setUrl(baseUrl);
    }
    
    @Override
    public void requestSongStatus(String songNumber, String freeStatus, String M1Code, String M2Code) {
        super.requestSongStatus(songNumber, freeStatus, M1Code, M2Code);
    }
}
