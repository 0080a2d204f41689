/*
 * Song-list player activity that extends SongPlayer with downloading, streaming, microphone
 * recording and rotating background images. onPostCreate reads the SongItem list and codes from
 * the intent and opens the current song. openSong stops playback and passes the cache path to
 * openPath, which plays an existing file directly but otherwise shows the download or stream
 * dialog. Preparing that dialog starts either a SongDownloadThread, whose SongDownloadHandler
 * reopens the song when done, or PlaySetupRunnable, which prepares the MediaPlayer asynchronously
 * until SongPreparedListener starts playback. Starting playback starts a recording, and stopping
 * playback or exiting stops it.
 */
package kr.welvilin.karaoke.play;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import kr.welvilin.karaoke.util.DeprecatedStubs;
import kr.welvilin.karaoke.record.AudioRecorder;
import kr.welvilin.karaoke.v2.data.SongDownloadThread;
import kr.welvilin.karaoke.v2.data.SongItem;
import kr.welvilin.karaoke.v2.data.SongStatusRequest;

public class SongPlayerEx extends SongPlayer {
	
	/**
	 * Name of this source file, taken from a fresh exception's first stack frame; passed as the
	 * first argument to the DeprecatedStubs.stubFirst calls here and in SongDownloadHandler.
	 */
	static final String fileName = new Exception().getStackTrace()[0].getFileName();
		
	/**
	 * When true, openSong hands openPath a streaming URL instead of the cache file path.
	 */
	private boolean remoteMode = false;
	/**
	 * Compared with 1 in pickNextBackground: 1 picks backgrounds randomly, and any other value
	 * steps through them in order.
	 */
	private int shuffleMode = 0;
	/**
	 * Raw list of SongItem filled from the intent in onPostCreate and indexed by getSongIndex();
	 * the helper listener and runnable classes read it directly.
	 */
	ArrayList songItems;
	private String m1Code;
	private String m2Code ;



	private SongStatusRequest downloader;
	
	protected Runnable playSetupRunnable = new PlaySetupRunnable(this);

	/**
	 * The three media player listeners are built once per activity and installed by
	 * PlaySetupRunnable before each prepare.
	 */
	MediaPlayer.OnErrorListener songErrorListener = new SongErrorListener(this);

	MediaPlayer.OnPreparedListener preparedListener = new SongPreparedListener(this);

	MediaPlayer.OnBufferingUpdateListener bufferingListener = new SongBufferingListener(this);

	/**
	 * A no-argument Handler binds to the looper of the thread constructing the activity, so
	 * download messages are handled there rather than on the download thread.
	 */
	private Handler songDownloadHandler = new SongDownloadHandler(this);

	private boolean recordingEnabled = true;
	/**
	 * Default recording format: true means an .mp3 file and false a .wav file. startRecording
	 * replaces it with the SONGPLAYER_RECORDCOMPRESS extra when extras exist.
	 */
	private boolean compressRecording = true;
	
	private AudioRecorder recorder = null;
	private String recordingName = null;	

	/**
	 * Open asset streams for the background images of the current orientation;
	 * loadBackgroundImages refills it and pickNextBackground cycles through it by selected index.
	 */
	private ArrayList backgroundStreams = null;

	/**
	 * Deletes each plain file directly inside skymDir and leaves subfolders alone; listFiles gives
	 * null for a missing or unreadable folder, which skips the loop.
	 */
	private void clearCacheFiles() {

		File skymFolder = new File(skymDir);

		File[] files = skymFolder.listFiles();
		if (files != null) {
			int i;
			for (i = 0; i < files.length; i++){
				if (!files[i].isDirectory()) {
					files[i].delete();
				}
			}

		}
	}

	/**
	 * Chooses the next background stream and decodes it into the background, plus a copy scaled to
	 * the play view's width and to its height plus getExtraHeight(). In order mode the index steps
	 * up by one and wraps to 0 past the end: with three streams and index 2, index 3 is out of
	 * range, so 0 is used. In shuffle mode a random index is drawn only while the selected index
	 * is -1; otherwise the selection stays.
	 */
	@Override
	protected void pickNextBackground() {
		try {

			int index = 0;
			int selectedIndex = getSelectedIndex();

			// shuffle mode
			if (shuffleMode == 1) {
				if (selectedIndex == -1) {
					Random rand = new Random();
					int max = backgroundStreams.size() - 1;

					if (max > 0) {
						index = rand.nextInt(max);
					} else {
						index = 0;
					}
				} else {
					index = selectedIndex;
				}
			} else {
				index = getSelectedIndex() + 1;
			}

			// The value returned by setSelectedIndex is checked against the last valid index; past
			// it, the selection resets to 0.
			if (setSelectedIndex(index) > backgroundStreams.size() - 1) {
				setSelectedIndex(0);
			}

			InputStream stream = (InputStream) backgroundStreams.get(getSelectedIndex());
			// A stream read before is rewound so it can be decoded again.
			stream.reset();
			Bitmap image = BitmapFactory
					.decodeStream(stream);

			setBackground(image);

			int w = getPlayView().getWidth();
			int h = getPlayView().getHeight();

			// Scaling waits until the view has a positive width and total height; before that only
			// the unscaled background is set.
			if ((w > 0) && (h + getExtraHeight() > 0)) {
				setFrameBitmap(Bitmap.createScaledBitmap(getBackground(), w,
						h + getExtraHeight(), true));
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Each step runs only if the previous one returned true. openPath returns false when it merely
	 * shows the download or stream dialog, so startPlayback is skipped here and playback starts
	 * later from that dialog's work.
	 */
	protected boolean openSong() {

		SongItem song = (SongItem) songItems.get(getSongIndex());

		// Cache path is skymDir/<songId>.skym, the folder whose files clearCacheFiles deletes on
		// exit.
		String strPathFileName = skymDir + File.separator + song.songId + ".skym";

		//연습을 스트리밍으로 할 때 아래 처럼 strPathFileName에 넘기면 된다.
		if (remoteMode) {
			strPathFileName = "http://songs.example/song_dl.asp?song_id="+song.songId;
		}

		DeprecatedStubs.stubFirst(fileName, "openPlay() " + strPathFileName);

		boolean ok = stopPlayback();
		
		if (ok) {
			ok = openPath(strPathFileName);
			if (ok) {
				ok = startPlayback();
			}
		}

		return ok;
	}


	void stopRecording() {
		if (recorder != null) {
			recorder.stop();
		}
	}

	/**
	 * Close failures are ignored so every stream gets a close attempt; the list itself is left as
	 * is.
	 */
	private void closeBackgroundStreams() {
		if (backgroundStreams == null) {
			return;
		}
		for (Object stream : backgroundStreams) {
			try {
				((InputStream) stream).close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Rebuilds backgroundStreams from the image asset folder. Each name that starts with bg and
	 * contains the orientation suffix, such as bg1_land.png in landscape, is opened as a stream.
	 * Always returns 0.
	 */
	protected int loadBackgroundImages() {
		if (backgroundStreams != null && backgroundStreams.size() > 0) {
			closeBackgroundStreams();
			backgroundStreams.clear();
		}		

		// Orientations other than landscape and portrait fall back to the _port suffix.
		String orientation = "_port";

		switch (getResources().getConfiguration().orientation) {

		// 가로보기
		case Configuration.ORIENTATION_LANDSCAPE:
			orientation = "_land";
			break;
		// 세로보기
		case Configuration.ORIENTATION_PORTRAIT:
			orientation = "_port";
			break;
		}

		backgroundStreams = new ArrayList();

		AssetManager assetManager = getResources().getAssets();

        //파일명 추출        
        ArrayList<String> assetNames = new ArrayList<String>();        
        ArrayList<String> bgNames = new ArrayList<String>();
        
        try{
	        // An IOException here is printed, and the scan continues with whatever names were
	        // gathered.
	        for (int i = 0; i < assetManager.list("image").length; i++) {
	        	assetNames.add(assetManager.list("image")[i]);
	        }
        }catch (IOException e) {
        	e.printStackTrace();
        }
        
        //배경문자열(bg)을 가지고 있는지 여부 확인 및 구분자(_port,_land) 확인
        for(int i=0;i<assetNames.size();i++){
        	String fileName = assetNames.get(i);
        	if(fileName.indexOf("bg") == 0){
        		if(fileName.indexOf(orientation) > 0){
        			bgNames.add(fileName);
        		}
        	}
        }
        
        for(int i=0;i<bgNames.size();i++){
        	String fileUrl = String.format("image"+ File.separator +"%s", bgNames.get(i));

			InputStream open;
			try {
				// A stream that fails to open is skipped; opened streams stay open until
				// closeBackgroundStreams runs.
				open = assetManager.open(fileUrl);
				backgroundStreams.add(open);
			} catch (IOException e) {
			}
        	
        }
		
		return 0;		
	}

	/**
	 * Classifies the path as a network URL (1), an existing local file (2) or neither (0). Only
	 * case 2 opens anything and can return true. Case 0 shows the download dialog and case 1 the
	 * stream dialog; both return false and leave the work to onPrepareDialog.
	 */
	@Override
	protected boolean openPath(String path) {
		boolean ok;
		int sourceType = 0;

		if(URLUtil.isNetworkUrl(path)){
			sourceType = 1;
		} else if(new File(path).exists()) {
			sourceType = 2;
		}

		DeprecatedStubs.stubFirst(fileName, "open(path) "+"sourceType:"+sourceType+", path:"+path);
		
		// The current SongItem is set before any dialog appears; this is skipped when the list is
		// null or empty.
		if(songItems != null && songItems.size() > 0) {
			setSongItem((SongItem)songItems.get(getSongIndex()));
		}

		ok = false;
		switch(sourceType){
			case 0:
				DeprecatedStubs.stubFirst(fileName, "open(path) "+"DOWNSONG START !!!");
				// download dialog
				showDialogById(12);
				break;
			case 1:
				DeprecatedStubs.stubFirst(fileName, "open(path) "+"STREAMSONG START !!!");
				// stream dialog
				showDialogById(13);
				break;
			case 2:
				DeprecatedStubs.stubFirst(fileName, "open(path) "+"OPENSONG START !!!");
				ok = super.openPath(path);
				break;
			default:
				break;
		}
		return ok;
	}

	/**
	 * Runs on the stream setup thread. Builds a song-data URL and an audio URL from the song id.
	 * For each URL, openConnection is called to set a Content-Type header, and a malformed URL or
	 * I/O failure returns false at once. It then clears the song database, downloads it from the
	 * data URL, points the reset MediaPlayer at the audio URL and starts an asynchronous prepare,
	 * returning true. Any failure in that part posts an error toast and exits the activity.
	 */
	protected boolean prepareSong(SongItem song) {
		boolean ok = false;
		String currentStreamingUrl = "http://songs.example/song_dl.asp?song_id=" + song.songId;
		URL contentUrl;

		try {
			contentUrl = new URL(currentStreamingUrl);
			contentUrl.openConnection().setRequestProperty("Content-Type", "audio/mpeg3");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return ok;
		} catch (IOException e) {
			return ok;
		}

		String currentStreamPath = "http://sound.example/common/sound.asp?song_id="
				+ song.songId;

		try {
			new URL(currentStreamPath).openConnection().setRequestProperty(
					"Content-Type", "audio/mpeg3");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return ok;
		} catch (IOException e) {
			return ok;
		}

		try {

			getSongDb().clear();

			getSongDb().download(contentUrl);

			
			// reset returns the player to its idle state, the only state in which setDataSource is
			// allowed, even if an earlier song was loaded.
			getMediaPlayer().reset();
			getMediaPlayer().setDataSource(this, Uri.parse(currentStreamPath));
			getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
			getMediaPlayer().prepareAsync();
			ok = true;

		} catch (Exception e) {

			// This runs on the stream thread, so the toast goes through the main thread's handler.
			Message toastMessage = exitHandler.obtainMessage(3, 0, Toast.LENGTH_SHORT);
			// The toast text travels in the message bundle and the duration in arg2.
			toastMessage.getData().putString("TOAST_ALERT_MESSAGE", "error : " + e.getMessage());
			exitHandler.sendMessage(toastMessage);

			exitActivity();
		}

		return ok;
	}

	/**
	 * Returns silently when recording is disabled or external storage is not mounted. The output
	 * file is recordDir/<songcode>.mp3 when compressing and .wav otherwise, and any earlier
	 * recorder is released first. A new recorder whose state is not initialized is released and
	 * the field cleared; an IllegalArgumentException is swallowed.
	 */
	void startRecording(String songcode) {
		if (!recordingEnabled) {
			return;
		}
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) == false) {
			return;
		}

		Bundle b = getIntent().getExtras();
		if (b != null) {
			compressRecording = b.getBoolean(
					"SONGPLAYER_RECORDCOMPRESS",
					compressRecording);
		}

		recordingName = songcode;

		File sampleDir = new File(recordDir);

		sampleDir.mkdirs();
		
		String fileMp3Recording = new StringBuilder(sampleDir.getAbsolutePath()).append("/").append(recordingName).append(".mp3").toString();
		String fileWavRecording = new StringBuilder(sampleDir.getAbsolutePath()).append("/").append(recordingName).append(".wav").toString();
		
		
		try {
			if (recorder != null) {
				recorder.release();
			}

			if (compressRecording) {
				recorder = new AudioRecorder(fileMp3Recording, compressRecording);
			} else {
				recorder = new AudioRecorder(fileWavRecording, compressRecording);
			}

			if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
				recorder.start();

				if (recorder.getMode() == AudioRecord.RECORDSTATE_RECORDING) {

				}
			} else {
				recorder.release();
				recorder = null;
			}
		} catch (IllegalArgumentException e) {

		}
	}

	/**
	 * Sends a status request for the current song id with flag Y and the two intent codes, then
	 * sets the current SongItem; called each time the download dialog is prepared.
	 */
	protected void startDownload() {
		downloader = new SongStatusRequest(this, songItems);
		downloader.requestSongStatus(((SongItem) songItems.get(getSongIndex())).songId, "Y", m1Code, m2Code);
		
		setSongItem(((SongItem) songItems.get(getSongIndex())));
	}

	/**
	 * Stops playback, and with it any recording, deletes the cached song files and releases the
	 * recorder.
	 */
	@Override
	protected void exitActivity() {
		//플레이 중지
		stopPlayback();
		
		//캐시파일 클리어
		clearCacheFiles();
		
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		
	}

	/**
	 * Marks playback as non-streaming and starts a recording named after the current song id
	 * before the superclass starts playing; returns the superclass result.
	 */
	@Override
	protected boolean startPlayback() {
		DeprecatedStubs.stubFirst(fileName, "play() ... start");
		setStreaming(false);
		startRecording(((SongItem) songItems.get(getSongIndex())).songId);
	
		boolean ok;
	
		// 재생 시작	
		ok = super.startPlayback();	
	
		DeprecatedStubs.stubFirst(fileName, "play() ... done :" + ok);
		return ok;
	}

	/**
	 * Background streams are opened before super.onCreate, so they are available to any background
	 * selection done during superclass setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		loadBackgroundImages();
		super.onCreate(savedInstanceState);
		DeprecatedStubs.stubFirst(fileName, "onCreate() " + savedInstanceState);
	}

	/**
	 * Asset streams are closed before the superclass tears down the activity.
	 */
	@Override
	public void onDestroy() {
		closeBackgroundStreams();
		super.onDestroy();
	}

	/**
	 * Builds the download progress dialog for id 12 and leaves other ids to the superclass. The
	 * dialog is stored in progressDialog, which SongDownloadHandler updates. Each string lookup
	 * has its own try, so a missing resource skips only that part. With the title alone, the
	 * message uses the msg_song_downloading format; with an artist or info, it lists title, artist
	 * and info on separate lines. The button and the cancel listener carry the same cancel
	 * message, formatted with the song title.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		// download dialog
		case 12:
			progressDialog = new ProgressDialog(this);
			
			int resId;
			try {
				resId = getResources().getIdentifier("alert_title_down_running", "string", getPackageName());
				progressDialog.setTitle(getResources().getString(resId));
			} catch (Resources.NotFoundException e) {
				
			}
			
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			
			try {
				resId = getResources().getIdentifier("msg_song_downloading", "string", getPackageName());
				String message = getSongTitle();
				
				boolean titleOnly = true;
				
				if (getSongArtist() != null && !getSongArtist().equalsIgnoreCase("")) {
					message += "\n" + getSongArtist();
					titleOnly = false;
				}
				
				if (getSongInfo() != null && !getSongInfo().equalsIgnoreCase("")) {
					message += "\n" + getSongInfo();
					titleOnly = false;
				}
				
				// only the title is known: use the formatted downloading message
				if (titleOnly) {
					progressDialog.setMessage(String.format(getResources().getString(resId), message));
				} else {
					progressDialog.setMessage(message);
				}
			} catch (Resources.NotFoundException e) {
			
			}					
			
			try {
				resId = getResources().getIdentifier("msg_song_downcancel", "string", getPackageName());
				final String message = String.format(getResources().getString(resId), getSongTitle());
				resId = getResources().getIdentifier("btn_title_cancel", "string", getPackageName());
				progressDialog.setButton(getResources().getString(resId), new CancelDownloadClickListener(this, message));
			} catch (Resources.NotFoundException e) {
			
			}

			progressDialog.setCancelable(true);
			    
			try {
				resId = getResources().getIdentifier("msg_song_downcancel", "string", getPackageName());
				final String message = String.format(getResources().getString(resId), getSongTitle());
				progressDialog.setOnCancelListener(new CancelDownloadListener(this, message));
			} catch (Resources.NotFoundException e) {
				
			}
			
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Reads the codes and the SongItem list from the extras. It then stores one download URL per
	 * song, in list order, under SONGPLAYER_SONGLIST in the intent before super.onPostCreate runs.
	 * With no extras, a blank Bundle is made but songItems is not read, so nothing is written and
	 * no song is opened.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		
		Bundle b = getIntent().getExtras();
		if (b == null) {
			b = new Bundle();
		} else {
			m1Code = b.getString("M1_CODE");
			m2Code = b.getString("M2_CODE");
			songItems = b.getParcelableArrayList("SONGPLAYER_SONGITEMS");
		}
		
		if (songItems != null && songItems.size()>0 ) {
			ArrayList<String> song_list = new ArrayList<String>();
			for (int i=0; i<songItems.size(); i++) {
				song_list.add("http://songs.example/song_dl.asp?song_id="+((SongItem) songItems.get(i)).songId);
			}
						
			b.putStringArrayList("SONGPLAYER_SONGLIST", song_list);
			getIntent().putExtras(b);
		}
		
		super.onPostCreate(savedInstanceState);
		
		if (songItems != null && songItems.size() > 0) openSong();
	}

	/**
	 * onPrepareDialog runs each time a dialog is shown. For the download dialog it requests song
	 * status, interrupts any live download thread and starts a new SongDownloadThread that reports
	 * to songDownloadHandler. Any exception there closes the dialog and shows the play error
	 * dialog. For the stream dialog it runs PlaySetupRunnable on a new thread, keeping the network
	 * work off the calling thread.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id) {
		// download dialog
		case 12:
			startDownload();			
			try {
				if (downloadThread != null && downloadThread.isAlive()) {
					downloadThread.interrupt();
				}

				SongItem downSong = (SongItem) songItems.get(getSongIndex());

				downloadThread = new SongDownloadThread(songDownloadHandler, downSong);
				downloadThread.start();
				
			} catch (Exception e) {
				removeDialog(12);
				// play error dialog
				showDialogById(8);
			}
			break;
		// stream dialog
		case 13:
			Thread playThread = new Thread(playSetupRunnable);
			playThread.start();
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}

	/**
	 * Sets streaming mode and stops any recording before the superclass stops; always returns
	 * true, so openSong's chain never stops at this step.
	 */
	@Override
	protected boolean stopPlayback() {
		setStreaming(true);

		stopRecording();	
		super.stopPlayback();		
		
		return true;
	}
}
