/*
 * An activity that plays a list of songs. It owns a MediaPlayer and a SongFileLoader for lyric
 * data, and hosts an inner PlayView surface whose render thread starts when the surface appears
 * and stops when it goes away. onCreate inflates the layout and adds that view to the play_frame
 * container. onPostCreate attaches the completion and error listeners, takes a dim wake lock,
 * picks a background, reads the song list from the intent extras and schedules a repeating
 * ProgressTimerTask. Playback goes openPath, then startPlayback, with playState 0 meaning idle and
 * 1 playing; stopPlayback resets the player and lyric data. onDestroy releases the timer, player,
 * loader and wake lock.
 */
package kr.welvilin.karaoke.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Timer;

import kr.welvilin.karaoke.app.SongActivity;
import kr.welvilin.karaoke.v2.data.SongFileLoader;

public class SongPlayer extends SongActivity {
	
	/**
	 * Lyric data for the current song; cleared before each load and on stop, and nulled in
	 * onDestroy.
	 */
	SongFileLoader songDb = new SongFileLoader();	
	MediaPlayer mediaPlayer = new MediaPlayer();	
	/**
	 * Filled from the SONGPLAYER_SONGLIST extra in onPostCreate; getSongIndex clamps songIndex
	 * against its size.
	 */
	ArrayList songList = null;
	int songIndex = 0;
	private FrameLayout frameLayout;
	/**
	 * -1 means no background has been selected yet.
	 */
	private int selectedIndex = -1;
	private PowerManager.WakeLock wakeLock = null;
	
	Bitmap background = null;	
	Bitmap frameBitmap = null;	
	PlayView playView = null;	
	/**
	 * Written through setStreaming; volatile so that a write on one thread is seen by the others.
	 */
	volatile boolean streamMode = false;	
	long position = 0;
	
	/**
	 * 0 while idle or after stopPlayback, 1 once startPlayback has started the player.
	 */
	private int playState = 0;	
	/**
	 * Added to the view height when a subclass scales the frame bitmap.
	 */
	int extraHeight = 0;	
	private Timer timer = null;	
	protected Handler uiHandler = new Handler();	
	private int playType = 0;
	private int fontColor = Color.BLUE;
	private int fontSize = 26;
	
	/**
	 * Runnables and listeners are built with this activity, so they act on its player and state.
	 */
	protected Runnable playRunnable = new SongPlayerRunnable(this);
	private Runnable updateTask = new SongSyncRunnable(this);	
	MediaPlayer.OnCompletionListener completionListener = new PlaylistCompletionListener(this);	
	MediaPlayer.OnErrorListener errorListener = new IgnoreErrorListener(this);
	
	/**
	 * Declared inside SongPlayer, so within this activity the name PlayView means this class, not
	 * the top-level PlayView in the same package.
	 */
	public class PlayView extends SurfaceView implements SurfaceHolder.Callback {
		
		final SongPlayer owner = SongPlayer.this;

		public LyricsRenderThread renderThread;
		
		/**
		 * True from surfaceCreated until surfaceDestroyed.
		 */
		private boolean ready;
		
		SurfaceHolder surfaceHolder;
		
		/**
		 * These render settings reach the render thread only through its constructor, so a setter
		 * called after surfaceCreated does not affect the running thread.
		 */
		private int playType;
		
		private int fontColor;
		
		private int fontSize;
		
		public PlayView(Context context) {
			super(context);
			
			initView();
		}
		
	    private void initView() {
	        surfaceHolder = getHolder();
	        surfaceHolder.addCallback(this);
	        ready = false;
	        setFocusable(true);
	        setFocusableInTouchMode(true);
	        playType = 0;
	        fontColor = Color.BLUE;
	        fontSize = 26;
	    }
	    
		/**
		 * requestStop is sent and the reference dropped, so the next surfaceCreated builds a fresh
		 * thread.
		 */
		public void stopThread() {
			if (renderThread != null) {
				renderThread.requestStop();
				renderThread = null;
			}
		}
		
		public void setFontColor(int color) {
			fontColor = color;
		}
		
		public void setFontSize(int size) {
			fontSize = size;
		}
		
		public void setPlayType(int type) {
			playType = type;
		}
		
		/**
		 * The new size is passed on only while a render thread exists.
		 */
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (renderThread != null) {
				renderThread.setSize(width, height);
			}
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			this.ready = true;
			if (renderThread == null) {
				renderThread = new LyricsRenderThread(this, playType, fontColor, fontSize);
			}
			// start is called every time; this works because surfaceDestroyed nulls the old
			// thread, so each surface cycle gets a new one.
			renderThread.start();
		}
		
		/**
		 * Clearing ready and stopping the thread keeps drawing from running against a surface that
		 * is gone.
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			this.ready = false;
			stopThread();
		}
	}
	
	/**
	 * Lyric data is cleared and reloaded, then the player is reset, given the new source and
	 * prepared synchronously. Any failure calls exitActivity and returns false.
	 */
	protected boolean openPath(String path) {
		boolean opened;

		try {
			this.songDb.clear();
			this.songDb.load(path);
			// MediaPlayer accepts setDataSource only in the idle state, which reset restores from
			// any earlier state.
			this.mediaPlayer.reset();
			this.mediaPlayer.setDataSource(path);
			this.mediaPlayer.prepare();
			opened = true;
		} catch (Exception e) {
			exitActivity();
			opened = false;
		}
		return opened;
	}
	
	public int setSelectedIndex(int value) {
		selectedIndex = value;
		return selectedIndex;
	}
	
	public void setBackground(Bitmap value) {
		background = value;
	}
	
	public void setFrameBitmap(Bitmap value) {
		frameBitmap = value;
	}
	
	public void setStreaming(boolean value) {
		streamMode = value;
	}
	
	public void setFrameLayout(FrameLayout value) {
		frameLayout = value;
	}

	@Override
	protected void exitActivity() {
		finish();
	}

	/**
	 * When playState is already 1, this returns true without calling start again. A failure from
	 * start calls exitActivity and returns false.
	 */
	protected boolean startPlayback() {
		boolean result = true;

		try {
			if (this.playState == 0) {
				mediaPlayer.start();
				this.playState = 1;
			}
		} catch (Exception e) {
			exitActivity();
			result = false;
		}

		return result;
	}

	/**
	 * Empty here; subclasses override it to choose and decode a background.
	 */
	protected void pickNextBackground() {
	}

	/**
	 * Returns true once seekTo returns without throwing; any exception gives false.
	 */
	protected boolean seekPosition(int sec) {
		boolean result = false;

		try {
			mediaPlayer.seekTo(sec);
			result = true;
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * The render thread is reset on every call when the view has one, while the player and lyric
	 * data are reset only when playing. reset returns the player to its idle state so a new
	 * source can be set. Any exception returns false.
	 */
	protected boolean stopPlayback() {
		boolean stopped = false;

		try {
			if (playView.renderThread != null) {
				playView.renderThread.reset();
			}
			if (playState != 0) {
				mediaPlayer.stop();
				playState = 0;
				songDb.clear();
				mediaPlayer.reset();
			}
			// True also when nothing was playing and only the render thread was reset.
			stopped = true;
		} catch (Exception e) {
		}

		return stopped;
	}

	protected SongFileLoader getSongDb() {
		return songDb;
	}

	public FrameLayout getFrameLayout() {
		return frameLayout;
	}

	/**
	 * Clamps songIndex into the list and stores it, e.g. 5 with 3 songs becomes 2. An empty or
	 * missing list gives -1.
	 */
	public int getSongIndex() {
		int count = (songList == null) ? 0 : songList.size();
		if (songIndex < 0) {
			songIndex = 0;
		}
		if (songIndex > count - 1) {
			songIndex = count - 1;
		}
		return songIndex;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public PlayView getPlayView() {
		return playView;
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	public Bitmap getBackground() {
		return background;
	}

	public int getPlayState() {
		return this.playState;
	}

	public int getExtraHeight() {
		return extraHeight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		deleteAllFiles();
		
		setContentView(getResourceId("song_player", "layout"));
		// The container is found by name; if the layout lacks play_frame, the view is created but
		// never attached.
		int playFrame = getResources().getIdentifier("play_frame", "id", getPackageName());
		FrameLayout playFrameLayout = (FrameLayout)findViewById(playFrame);
		setFrameLayout(playFrameLayout);
		
		playView = new PlayView(this);
		
		if ((getFrameLayout() != null)) {
			getFrameLayout().addView(playView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	protected void onStopHook() {
	}
	
	/**
	 * Releases in order timer, player, lyric loader, wake lock, nulling each one; the wake lock
	 * release pairs with the acquire in onPostCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		if (songDb != null) {
			songDb.clear();
			songDb = null;
		}
		
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Listeners are attached before any song is opened, so the first completion or error is
		// delivered.
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(errorListener);
		
		// A dim wake lock keeps the screen on at reduced brightness until onDestroy releases it.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SongPlayer3");
		wakeLock.acquire();
		
		pickNextBackground();
		
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			songList = extras.getStringArrayList("SONGPLAYER_SONGLIST");
			if (songList != null) {
				songList.size();
			}
		}
		
		// The first run comes after a 10 s delay as well.
		ProgressTimerTask timerTask = new ProgressTimerTask(this);
		timer = new Timer();
		timer.schedule(timerTask, 10000, 10000); //10초마다
	}
}
