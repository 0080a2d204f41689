/*
 * A surface view that holds karaoke playback state and its drawing assets. At construction it
 * loads frame-animated image layers chosen by song mode, plus background and countdown bitmaps,
 * and creates a song-file parser and a media-player wrapper. Opening a song first stops and clears
 * any previous playback, then loads lyric data, then points the audio wrapper at the song;
 * startPlay or startRecord starts audio and sets the status. Drawing runs on a LyricRenderThread
 * created when the surface appears. After releaseResources the loader and audio wrapper are null,
 * so calls that use them must not follow it.
 */
package kr.welvilin.karaoke.play;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PlayView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Animated layers in the order they were added; every add and clear synchronizes on the list
	 * itself.
	 */
	ArrayList<FrameAnimation> layers;
	Bitmap bgBitmap;
	boolean ruby;
	/**
	 * False until the first setTime call; it decides whether setTime starts the time thread or
	 * seeks instead.
	 */
	boolean redraw;
	private String song;
	Language lang;
	private Runnable timeTask;
	int playIndex;
	SongMode songMode;
	MediaPlayerWrapper audioController;
	/**
	 * Song duration captured when play or record starts, and set back to 0 by stopPlayback.
	 */
	int totalTime;
	Bitmap countdownBitmap;
	/**
	 * Holds the time given to the first setTime call, the one that starts the time thread.
	 */
	long startTime;
	SongFileParser songLoader;
	public LyricRenderThread renderThread;
	Handler handler;
	private Resources resources;
	/**
	 * Starts as STOP; stopPlayback does nothing unless the status differs from STOP.
	 */
	PlayState status;

	SurfaceHolder surfaceHolder;
	
	public PlayView(Context context, SongMode songMode, Handler handler) {
		super(context);
		song = "";
		// initView runs before anything else because it creates the layers list, parser and audio
		// wrapper that the later steps use.
		timeTask = new PlayViewUpdater(this);
		initView();
		this.songMode = songMode;

		// Must be assigned before the first addLayer call, which opens its streams through this
		// field.
		resources = context.getResources();
		this.handler = handler;

		// addLayer arguments are frame width, frame height, x, y, speed, frame count and loop;
		// e.g. the bottom character uses 51x72 frames at (342, 467), speed 8, 5 frames, looping. A
		// mode other than SONG or RECORD adds no layers.
		if (songMode == SongMode.SONG) {
			addLayer(context.getResources().getIdentifier(
					"bg_player_screen_play", "drawable",
					context.getPackageName()), 480, 577, 0, 0, 1.0F, 2, true);
			addLayer(context.getResources().getIdentifier(
					"ani_top_character", "drawable", context.getPackageName()),
					41, 58, 165, 317, 3.0F, 2, true);
			addLayer(context.getResources().getIdentifier(
					"ani_bottom_character", "drawable",
					context.getPackageName()), 51, 72, 342, 467, 8.0F, 5, true);

			// Only SONG mode decodes bgBitmap; in RECORD mode it keeps the null set by initView.
			bgBitmap = decodeAndClose(resources.openRawResource(context
							.getResources().getIdentifier("img_player",
									"drawable", context.getPackageName())));
		} else if (songMode == SongMode.RECORD) {
			addLayer(context.getResources().getIdentifier(
					"bg_player_screen_record", "drawable",
					context.getPackageName()), 480, 577, 0, 0, 1.0F, 1, false);
			addLayer(context.getResources().getIdentifier(
					"ani_playing_record", "drawable", context.getPackageName()),
					307, 302, 84, 168, 8.0F, 8, true);
			addLayer(context.getResources().getIdentifier("img_musicnote",
					"drawable", context.getPackageName()), 67, 165, 308, 136,
					1.0F, 1, false);
			addLayer(context.getResources().getIdentifier("img_player_playing",
					"drawable", context.getPackageName()), 227, 113, 15, 83,
					0.5F, 2, true);
		}

		// The countdown bitmap is loaded whatever the mode.
		countdownBitmap = decodeAndClose(resources
				.openRawResource(context.getResources().getIdentifier(
						"bg_player_countdown", "drawable",
						context.getPackageName())));
	}

	/**
	 * A drawable name that getIdentifier cannot resolve gives id 0, and opening it throws; the
	 * catch returns, so that layer is simply left out.
	 */
	private void addLayer(int resourceId, int frameWidth, int frameHeight, int x, int y, float speed, int frames, boolean loop) {
		final InputStream is;
		try {
			is = resources.openRawResource(resourceId);
			if (is == null) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		final FrameAnimation anim = new FrameAnimation();
		// The decoded bitmap is handed to the animation, and decodeAndClose closes the stream.
		anim.configure(decodeAndClose(is), frameWidth, frameHeight, speed, frames, loop);
		anim.setPositionX(x);
		anim.setPositionY(y);

		synchronized (layers) {
			layers.add(anim);
		}
	}

	/**
	 * Closes the stream in finally, so it is closed even when decoding throws; errors from close
	 * are ignored. decodeStream returns null for data it cannot decode.
	 */
	private static Bitmap decodeAndClose(InputStream is) {
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	private void initView() {
		renderThread = null;
		surfaceHolder = getHolder();
		// Registering the callback is what makes surfaceCreated start the render thread.
		surfaceHolder.addCallback(this);
		redraw = false;
		bgBitmap = null;
		status = PlayState.STOP;
		totalTime = 0;
		playIndex = 0;
		startTime = 0L;
		ruby = true;
		lang = Language.ENG;
		layers = new ArrayList<FrameAnimation>();
		songLoader = new SongFileParser();
		audioController = new MediaPlayerWrapper(getContext());
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Teardown order: layers, then parser, then audio (stopped before release), then the render
	 * thread is stopped with stopAndWait. Each reference is nulled, so a second call skips the
	 * parts already released.
	 */
	public void releaseResources() {
		synchronized (layers) {
			layers.clear();
		}

		if (songLoader != null) {
			songLoader.clear();
			songLoader = null;
		}

		if (audioController != null) {
			audioController.stop();
			audioController.release();
			audioController = null;
		}

		if (renderThread != null) {
			renderThread.stopAndWait();
			renderThread = null;
		}
	}

	/**
	 * Does nothing once releaseResources has nulled the audio wrapper.
	 */
	public void setMediaListeners(MediaPlayer.OnCompletionListener completionListener,
			MediaPlayer.OnErrorListener errorListener,
			MediaPlayer.OnPreparedListener preparedListener) {
		if (audioController != null) {
			audioController.setCompletionListener(completionListener);
			audioController.setErrorListener(errorListener);
			audioController.setPreparedListener(preparedListener);
		}
	}

	/**
	 * Audio only gets a source when the lyric data loaded; if load fails, false is returned and
	 * the wrapper is left untouched.
	 */
	public boolean openSongStream(String song, InputStream stream) {
		setSong(song);
		resetPlayback();
		boolean loaded = songLoader.load(stream);
		// The audio source is the song string passed in, not the stream.
		return loaded ? audioController.setSource(song) : loaded;
	}

	public boolean openSongPath(String song, String path) {
		setSong(song);
		resetPlayback();
		boolean loaded = songLoader.loadFile(path);
		return loaded ? audioController.setSource(song) : loaded;
	}

	public void resetPlayback() {
		// Audio is stopped before the parser is cleared. The render thread is reset only if
		// surfaceCreated has already made one.
		stopPlayback();
		songLoader.clear();
		if (renderThread != null) {
			renderThread.resetState();
		}
	}

	/**
	 * The duration is read before playback starts, and the status becomes PLAY whatever play
	 * returns.
	 */
	public boolean startPlay() {
		totalTime = audioController.getDuration();
		status = PlayState.PLAY;
		return audioController.play();
	}

	public boolean startRecord() {
		totalTime = audioController.getDuration();
		status = PlayState.REC;
		return audioController.play();
	}

	/**
	 * Returns the wrapper's stop result only when something was active; a second call in a row
	 * returns false without touching audio.
	 */
	public boolean stopPlayback() {
		boolean stopped = false;
		if (status != PlayState.STOP) {
			totalTime = 0;
			playIndex = 0;
			status = PlayState.STOP;
			stopped = audioController.stop();
		}
		return stopped;
	}

	/**
	 * Any exception from the wrapper becomes false, so callers see a failed resume rather than a
	 * crash.
	 */
	public boolean resume() {
		boolean resumed;
		try {
			resumed = audioController.resume();
		} catch (Exception e) {
			e.printStackTrace();
			resumed = false;
		}
		return resumed;
	}

	public boolean pause() {
		boolean paused;
		try {
			paused = audioController.pause();
		} catch (Exception e) {
			e.printStackTrace();
			paused = false;
		}
		return paused;
	}

	/**
	 * Gives 0 after release, or when the wrapper throws.
	 */
	public int getPosition() {
		int position = 0;
		try {
			if (audioController != null) {
				position = audioController.getPosition();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return position;
	}

	/**
	 * Reads the duration cached at start, which is 0 while stopped.
	 */
	public int getTotalTime() {
		int time;
		try {
			time = totalTime;
		} catch (Exception e) {
			e.printStackTrace();
			time = 0;
		}
		return time;
	}

	/**
	 * Every call starts a new thread named "songtime" that runs the same PlayViewUpdater instance.
	 */
	public void startTimeThread() {
		new Thread(null, timeTask, "songtime").start();
	}

	public String getSong() {
		return song;
	}

	public boolean isPlaying() {
		boolean playing;
		try {
			playing = audioController.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
			playing = false;
		}
		return playing;
	}

	public boolean isPaused() {
		boolean paused;
		try {
			paused = audioController.isPaused();
		} catch (Exception e) {
			e.printStackTrace();
			paused = false;
		}
		return paused;
	}

	/**
	 * Only IllegalStateException is caught; any other exception reaches the caller.
	 */
	public void seekTo(int time) {
		try {
			audioController.getPlayer().seekTo(time);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void setLang(Language language) {
		lang = language;
	}

	public void setRedraw(boolean redraw) {
		this.redraw = redraw;
	}

	public void setRuby(boolean ruby) {
		this.ruby = ruby;
	}

	public void setSong(String song) {
		this.song = song;
	}

	public void setStatus(PlayState status) {
		this.status = status;
	}

	/**
	 * The first call latches redraw, stores the start time and starts the time thread; later calls
	 * seek instead. E.g. setTime(0) starts the thread, then setTime(30000) seeks to 30000.
	 * setRedraw(false) arms the first path again.
	 */
	public void setTime(long time) {
		if (!redraw) {
			redraw = true;
			startTime = time;
			startTimeThread();
		} else {
			seekTo((int) time);
		}
	}

	/**
	 * The size reaches the render thread only if one exists; a change before surfaceCreated is not
	 * stored.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
			int width, int height) {
		if (renderThread != null) {
			renderThread.setScreenSize(width, height);
		}
	}

	/**
	 * The thread is built once per view and started only when it is not already running.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		if (renderThread == null) {
			renderThread = new LyricRenderThread(this);
		}
		if (!renderThread.isAlive()) {
			renderThread.start();
		}
	}

	/**
	 * Nothing is stopped here; the render thread is stopped only by releaseResources.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}
}
