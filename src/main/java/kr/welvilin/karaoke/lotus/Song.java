/*
 * Song player activity built on SongPlayer2 that accepts a song only under one fixed package name.
 * onPostCreate turns the incoming song number, title and artist into a one-entry song list and
 * SongItem stored in the intent extras. startDownloader then requests the song's status through
 * SongUrlTask and opens its stream. An AudioPlayer for the current song's record path is recreated
 * on each startPlayback, stopped on stopPlayback and released on exit. Pausing, going back, a
 * mismatched package or a song number with a directory part all lead to exitActivity, which
 * finishes the activity.
 */
package kr.welvilin.karaoke.lotus;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;

import kr.welvilin.karaoke.play.SongPlayer2;
import kr.welvilin.karaoke.record.RecordWriter;
import kr.welvilin.karaoke.v2.data.SongDownloadThread;
import kr.welvilin.karaoke.v2.data.SongItem;

public class Song extends SongPlayer2 {
    static final String ___sourceFile___ = new Exception().getStackTrace()[0].getFileName();
    
	SongUrlTask menuLoader = null;
	AudioPlayer songPlayer = null;
	
	@Override
	public int setSelectedIndex(int index) {
		return super.setSelectedIndex(index);
	}

    @Override
    protected void startDownloader() {
        this.menuLoader = new SongUrlTask(this, this.getSongItems());
        // Indexes the song items with getSongIndex, so the current index must lie within that
        // list; the status request sends free status Y and the same menu codes stored in
        // onPostCreate.
        this.menuLoader.requestSongStatus(((SongItem) this.getSongItems().get(this.getSongIndex())).songId, "Y",
                "MENU_NEW", "MENU_NEW_1");
        
        this.openStream((SongItem) this.getSongItems().get(this.getSongIndex()));
    }
	
    @Override
    protected void exitActivity() {
    	kr.welvilin.karaoke.util.DeprecatedStubs.stubFirst(___sourceFile___, "close()");
    	
    	super.exitActivity();
    	
    	// The null check and reset let a second exitActivity, such as onPause after onBackPressed,
    	// skip the already released player.
    	if (this.songPlayer != null) {
    		this.songPlayer.stop();
    		this.songPlayer.release();
    		this.songPlayer = null;
    	}    	
    	
    	this.finish();
    }
    
	@Override
	protected boolean startPlayback() {
		kr.welvilin.karaoke.util.DeprecatedStubs.stubFirst(___sourceFile___, "play()");
		
		// The player is rebuilt for the current song's record path on every start.
		final String recordPath = RecordWriter.getRecordPath(this.getCurrentSongId());
		// Any player from an earlier start is stopped and released before it is replaced, so only
		// one exists at a time.
		if (this.songPlayer != null) {
			this.songPlayer.stop();
			this.songPlayer.release();
		}
		this.songPlayer = new AudioPlayer(recordPath);
		if(this.songPlayer != null)
			this.songPlayer.start();
		
		// The player starts before the superclass starts playback, and the superclass result is
		// what this method returns.
		return super.startPlayback();
	}

    @Override
    public void onBackPressed() {
    	kr.welvilin.karaoke.util.DeprecatedStubs.stubFirst(___sourceFile___, "onBackPressed()");
        
        this.exitActivity();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	kr.welvilin.karaoke.util.DeprecatedStubs.stubFirst(___sourceFile___, "onConfigurationChanged() " + newConfig);
    	
    	super.onConfigurationChanged(newConfig);
    	
        // Reloaded after the superclass call so that they follow the updated configuration.
        this.loadAssetImages();
        this.updateBackground();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Cleared after super.onCreate, so the window shows the status bar even if the base setup
        // requested fullscreen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	return super.onCreateDialog(id);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        // Leaving the foreground ends the activity instead of suspending it.
        this.exitActivity();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
    	kr.welvilin.karaoke.util.DeprecatedStubs.stubFirst(___sourceFile___, "onPostCreate(...)");
    	
    	// Any other package name gets the base setup and an immediate exit, without the extras
    	// being read.
    	if(this.getPackageName().compareToIgnoreCase("com.example.songapp") != 0) {
    		super.onPostCreate(savedInstanceState);
    		this.exitActivity();
    	} else {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            
            // Extras must be present; the number, title and artist go straight into the SongItem.
            final String songNumber = bundle.getString("SONGPLAYER_SONGNUMBER");
            final String songTitle  = bundle.getString("SONGPLAYER_SONGTITLE");
            final String songArtist = bundle.getString("SONGPLAYER_SONGARTIST");
            
            final String songFileName = songNumber + ".skym";
            // Rejects numbers with a directory part: for 12/34 the name 12/34.skym differs from
            // its last component 34.skym, so the activity exits instead of reading outside
            // skymDir.
            if (!songFileName.equals(new File(songFileName).getName())) {
                super.onPostCreate(savedInstanceState);
                this.exitActivity();
                return;
            }
            
    		ArrayList<String>    songList  = new ArrayList<String>();
    		// The song file's full path under skymDir is the only list entry.
    		songList.add(this.skymDir + File.separator + songFileName);
    		ArrayList<SongItem>  itemList  = new ArrayList<SongItem>();
    		SongItem item = new SongItem();
    		// Index and URL are left empty; only the id, title and artist come from the intent.
    		item.index    = "";
    		item.songId   = songNumber;
    		item.title    = songTitle;
    		item.singer   = songArtist;
    		item.url      = "";
    		item.type=0;
    		itemList.add(item);
    		
            if (itemList.size() > 0) {
                // These menu codes match the ones startDownloader sends with its status request.
                bundle.putString("M1_CODE", "MENU_NEW");
                bundle.putString("M2_CODE", "MENU_NEW_1");
                bundle.putStringArrayList("SONGPLAYER_SONGLIST",  songList);
                bundle.putParcelableArrayList("SONGPLAYER_SONGITEMS", itemList);
                bundle.putBoolean("SONGPLAYER_RECORDCOMPRESS", true);
                intent.putExtras(bundle);
            }
    		
    		// Runs only after the song list and items are in the intent extras, and opens the song.
    		super.onPostCreate(savedInstanceState);
    	}
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            // Dialog 12 restarts the status request and stream, then replaces any download thread
            // with a new one for the current item; any failure swaps dialog 12 for dialog 8. This
            // case does not call the superclass.
            case 12: {
                this.startDownloader();
                try {
                    // A live earlier thread is interrupted but not joined, so it may still be
                    // ending while the new one starts.
                    if (this.downloadThread != null && this.downloadThread.isAlive())
                        this.downloadThread.interrupt();
                    SongItem item = (SongItem) this.getSongItems().get(this.getSongIndex());
                    this.downloadThread = new SongDownloadThread(this.getHandler(), item);
                    this.downloadThread.start();
                } catch (Exception e) {
                    this.dismissDialogById(12);
                    this.showDialogById(8);
                }
                break;
            }
    	
            default: {
            	super.onPrepareDialog(id, dialog);
                break;
            }
        }
    }
    
	@Override
	protected boolean stopPlayback() {
		kr.welvilin.karaoke.util.DeprecatedStubs.stubFirst(___sourceFile___, "stop()");
		
		// Stopped but not released here; the next startPlayback or exitActivity releases it.
		if(this.songPlayer != null)
			this.songPlayer.stop();
		
		return super.stopPlayback();
	}
}
