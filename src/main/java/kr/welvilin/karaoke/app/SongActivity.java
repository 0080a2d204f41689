/*
 * Base karaoke screen that holds one song item, a set of numbered managed dialogs and the download
 * flow. createDialog builds the dialogs for both onCreateDialog overloads, and onPrepareDialog
 * refreshes them before each show. Showing dialog 12 starts a SongDownloadThread that reports to
 * DownloadProgressHandler, which then updates progressDialog and calls onSongFileReady or the
 * dialog wrappers. The small listener classes send dialog buttons back to exitActivity,
 * cancelDownload or removeDialogById. On an ACTION_MAIN launch, back must be pressed twice within
 * two seconds; ActivityMessageHandler times this through exitPending.
 */
package kr.welvilin.karaoke.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import kr.welvilin.karaoke.KaraokeConstants;
import kr.welvilin.karaoke.util.CacheDirs;
import kr.welvilin.karaoke.util.DeprecatedStubs;
import kr.welvilin.karaoke.v2.data.SongDBUpdater;
import kr.welvilin.karaoke.v2.data.SongDownloadThread;
import kr.welvilin.karaoke.v2.data.SongItem;

public class SongActivity extends FragmentActivity implements KaraokeConstants,View.OnClickListener {
	/**
	 * The source file name from the stack frame of class initialization; it is used as the tag for
	 * DeprecatedStubs.stubFirst.
	 */
	static final String logTag = new java.lang.Exception().getStackTrace()[0].getFileName();
	/**
	 * Static, so all instances share one toast; each showToast cancels the one on screen so the
	 * new message replaces it at once.
	 */
	static Toast toast = null;

	protected AlertDialog.Builder alertBuilder = null;
	/**
	 * Holds the last progress dialog createDialog built (10, 12, 13 or 14);
	 * DownloadProgressHandler writes byte counts here, which show as a bar only for the horizontal
	 * dialog 12.
	 */
	public ProgressDialog      progressDialog = null;
	/**
	 * Assigned a new thread each time dialog 12 is prepared. Dialogs 6, 7 and 8 and the download
	 * handler read it, so a download must have started before they appear.
	 */
	public SongDownloadThread  downloadThread;
	/**
	 * Must be set through setSongItem before dialogs 4, 5, 6, 7 or 12 are built or prepared, and
	 * before cancelDownload.
	 */
	SongItem songItem;
	/**
	 * True from the first back press until the second press or until message 1 arrives two seconds
	 * later.
	 */
	boolean exitPending = false;
	/**
	 * Both handlers are built during construction with Handler's no-argument constructor, so they
	 * run on the looper of the thread that creates the activity.
	 */
	protected Handler          exitHandler     = new ActivityMessageHandler(this);
	protected final Handler    downloadHandler = new DownloadProgressHandler(this);

	/**
	 * Resolves a resource name in this app's package to its id. It returns 0 when the name is
	 * unknown, and also when the lookup throws.
	 */
	protected int getResourceId(String itemName, String resType) {
		int resId = 0;
		try {
			resId = getResources().getIdentifier(itemName, resType, this.getPackageName());
		} catch( Exception e) { }
		return resId;
	}

	/**
	 * Duration is Toast.LENGTH_SHORT or LENGTH_LONG. Failures such as an unknown resource id are
	 * printed and swallowed, so a bad id just shows nothing.
	 */
	public void showToast(int resId, int time) {
		try {
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(this, resId, time);
			toast.show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void showToast(String strMessage, int time) {
		try {
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(this, strMessage, time);
			toast.show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void setSongItem(SongItem songItem) {
		this.songItem = songItem;
	}

	/**
	 * Public wrappers like this one let the handler and listener classes reach the protected
	 * managed-dialog methods.
	 */
	public final boolean showDialogWithBundle(int id, Bundle bundle) {
		return showDialog(id, bundle);
	}

	/**
	 * Returns null for ids it does not know, so onCreateDialog falls back to the framework. The
	 * bundle is ignored. Alert cases reuse the alertBuilder field and progress cases replace
	 * progressDialog.
	 */
	protected Dialog createDialog(int dialogId, Bundle bundle) {
		Dialog dialogObject = null;
		switch (dialogId) {
		case 0:
			alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle(this.getStringByName("alert_title_notice"));
			alertBuilder.setMessage("");
			alertBuilder.setCancelable(true);
			alertBuilder.setOnCancelListener(new NoticeCancelListener(this));
			dialogObject = alertBuilder.create();
			break;

		case 1:
			alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle(this.getStringByName("alert_title_notice"));
			alertBuilder.setMessage(this.getStringByName("errmsg_list_noexist"));
			alertBuilder.setPositiveButton(this.getStringByName("btn_title_preview"), new ListMissingPreviewListener(this));
			alertBuilder.setCancelable(true);
			alertBuilder.setOnCancelListener(new ListMissingCancelListener(this));
			dialogObject = alertBuilder.create();
			break;

		case 2:
			alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle(this.getStringByName("alert_title_confirm"));
			alertBuilder.setMessage(this.getStringByName("errmsg_favorite_exist"));
			alertBuilder.setPositiveButton(this.getStringByName("btn_title_ok"), new FavoriteConfirmListener(this));
			alertBuilder.setCancelable(true);
			alertBuilder.setOnCancelListener(new FavoriteCancelListener(this));
			dialogObject = alertBuilder.create();
			break;

		case 13:
			// Spinner dialogs 13, 14 and 10 differ only in their message and set no cancel
			// listener.
			progressDialog = new ProgressDialog	(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(this.getStringByName("msg_data_connecting"));
			dialogObject = progressDialog;
			break;

		case 14:
			progressDialog = new ProgressDialog	(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(this.getStringByName("msg_data_reading"));
			dialogObject = progressDialog;
			break;

		case 10:
			progressDialog = new ProgressDialog	(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(this.getStringByName("msg_data_loading"));
			dialogObject = progressDialog;
			break;

		case 11:
			alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle(this.getStringByName("alert_title_error"));
			alertBuilder.setMessage(this.getStringByName("warning_nostream_download"));
			alertBuilder.setPositiveButton(this.getStringByName("btn_title_yes"), new StreamWarningYesListener(this));
			alertBuilder.setNegativeButton(this.getStringByName("btn_title_no"), new StreamWarningNoListener(this));
			alertBuilder.setCancelable(true);
			alertBuilder.setOnCancelListener(new CancelFinishListener(this));
			dialogObject = alertBuilder.create();
			break;

		case 9:
			alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle(this.getStringByName("alert_title_error"));
			alertBuilder.setMessage(this.getStringByName("errmsg_nosdcard"));
			alertBuilder.setPositiveButton(this.getStringByName("btn_title_ok"), new ErrorOkFinishListener(this));
			alertBuilder.setCancelable(true);
			alertBuilder.setOnCancelListener(new ErrorCancelListener(this));
			dialogObject = alertBuilder.create();
			break;

		// The message joins title, singer and info with newlines. The title is wrapped in the
		// msg_song_downloading format only when both singer and info are null or empty. For
		// example, title "A", singer "B" and empty info give "A\nB" as it stands.
		case 12:
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(this.getStringByName("alert_title_down_running"));
			String dialogMsg = this.getSongTitle();
			boolean bPartialMessage = true;
			if(this.getSongArtist() != null && !this.getSongArtist().equalsIgnoreCase("")) {
				dialogMsg += "\n" + this.getSongArtist();
				bPartialMessage = false;
			}
			if(this.getSongInfo() != null && !this.getSongInfo().equalsIgnoreCase("")) {
				dialogMsg += "\n" + this.getSongInfo();
				bPartialMessage = false;
			}
			if(bPartialMessage)
				progressDialog.setMessage(String.format(this.getStringByName("msg_song_downloading"), dialogMsg));
			else 
				progressDialog.setMessage(dialogMsg);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DownloadCancelListener(this));
			dialogObject = progressDialog;
			break;

		case 6:
			alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle(this.getStringByName("alert_title_down_complete"));
			// Built once with songItem.title; onPrepareDialog later overwrites the title with the
			// thread's title on each show.
			alertBuilder.setMessage(String.format(this.getStringByName("msg_song_downcomplete"), songItem.title));
			alertBuilder.setPositiveButton(this.getStringByName("btn_title_ok"), new DownloadCompleteDialogListener(this));
			dialogObject = alertBuilder.create();
			break;

		case 7:
			alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle(this.getStringByName("alert_title_down_cancel"));
			alertBuilder.setMessage(String.format(this.getStringByName("msg_song_downcancel"), songItem.title));
			alertBuilder.setPositiveButton(this.getStringByName("btn_title_ok"), new ProgressDialogRemoveListener(this));
			dialogObject = alertBuilder.create();
			break;

		case 8:
			alertBuilder = new AlertDialog.Builder(this);
			// Needs downloadThread for its title, code and message; onPrepareDialog rebuilds them
			// on every later show, because the managed instance is otherwise reused.
			alertBuilder.setTitle(downloadThread.getTitle() + " " + this.getStringByName("alert_title_down_error"));
			String errMsg = this.getStringByName("alert_title_error_message");
			errMsg = this.getStringByName("alert_title_error_code") + downloadThread.getErrorCode() + "\n" + errMsg + downloadThread.getErrorMessage();
			alertBuilder.setMessage(errMsg);
			alertBuilder.setPositiveButton(this.getStringByName("btn_title_ok"), new DownloadErrorOkListener(this));
			dialogObject = alertBuilder.create();
			break;

		default:
		}
		return dialogObject;
	}

	/**
	 * Looks a string resource up by name. An unknown name gives id 0, which makes getString throw;
	 * that exception is caught and the empty string comes back.
	 */
	public String getStringByName(String itemName) {
		String strName = "";
		try{
			strName = this.getString(getResourceId(itemName, "string"));
		}catch( Exception e) { }
		return strName;
	}

	/**
	 * Returns an empty string when resId does not exist.
	 */
	protected String getResourceName(int resId) {
		String resName = "";
		try {
			resName = this.getResources().getResourceEntryName(resId);
		}catch(Resources.NotFoundException e) { }
		return resName;
	}

	/**
	 * Returns 0 when colorId does not exist.
	 */
	protected int getColorValue(int colorId) {
		int resColor = 0;
		try {
			resColor = this.getResources().getColor(colorId);
		}catch(Resources.NotFoundException e) { }
		return resColor;
	}

	public final void showDialogById(int dialogId) {
		showDialog(dialogId);
	}

	protected String getSongTitle() {
		return songItem.title;
	}

	/**
	 * Does nothing in this class. DownloadProgressHandler calls it after dismissing dialog 12 and
	 * before showing the completion toast.
	 */
	public void onSongFileReady(String fileName) {
		// Called by the download handler with the finished file's path
	}

	/**
	 * dismissDialog throws if the dialog was never shown, which is why the download handler wraps
	 * these calls in try blocks.
	 */
	public final void dismissDialogById(int dialogId) {
		dismissDialog(dialogId);
	}

	protected String getSongArtist() {
		return songItem.singer;
	}

	/**
	 * removeDialog drops the cached instance, so the next show of that id calls onCreateDialog
	 * again.
	 */
	public final void removeDialogById(int dialogId) {
		removeDialog(dialogId);
	}

	protected String getSongInfo() {
		return songItem.info;
	}

	/**
	 * Passes recordDir and then skymDir to CacheDirs.clear, each preceded by a stubFirst call with
	 * the same value.
	 */
	protected void deleteAllFiles() {
		DeprecatedStubs.stubFirst(logTag, "deleteAllFile()");
		DeprecatedStubs.stubFirst(logTag, recordDir);
		CacheDirs.clear(recordDir);
		DeprecatedStubs.stubFirst(logTag, skymDir);
		CacheDirs.clear(skymDir);
	}

	/**
	 * Shared exit path for most dialog listeners, cancelDownload and the second back press: the
	 * cache folders are cleared before finish().
	 */
	protected void exitActivity() {
		deleteAllFiles();
		finish();
	}

	/**
	 * The message is formatted from the current title before interrupting. interrupt() only
	 * signals the thread, and the activity exits without waiting for it to stop.
	 */
	public void cancelDownload() {
		String messageStr = String.format(this.getStringByName("msg_song_downcancel"), songItem.title);
		downloadThread.interrupt();
		showToast(messageStr, Toast.LENGTH_SHORT);
		exitActivity();
	}

	@Override
	public void onBackPressed() {
		// Only ACTION_MAIN launches use the double-press exit; any other launch falls through to
		// the default back behavior.
		String strAction = getIntent().getAction();
		if(strAction != null && strAction.equalsIgnoreCase(Intent.ACTION_MAIN)) {
			if(exitPending == false) {
				try {				
					showToast(this.getStringByName("msg_alert_exit"), Toast.LENGTH_SHORT);
				}catch(Resources.NotFoundException e) { }
				exitPending = true;
				// ActivityMessageHandler handles message 1 and resets exitPending, so a press
				// after two seconds starts the cycle over.
				exitHandler.sendEmptyMessageDelayed(1, 2 * 1000);
				return;
			} else {
				exitActivity();
			}
		}else {
			super.onBackPressed();
		}
	}

	public void onClick(View v) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DeprecatedStubs.stubFirst(logTag, "onConfigurationChanged() " + newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeprecatedStubs.stubFirst(logTag, "onCreate() " + savedInstanceState);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Window appWindow = super.getWindow();
		// Keeps the screen from sleeping while this activity's window is visible.
		appWindow.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// An ACTION_MAIN launch starts the app: the song database and the songs that come with
		// the app are brought up to date.
		String strAction = getIntent().getAction();
		if(strAction != null && strAction.equalsIgnoreCase(Intent.ACTION_MAIN)) {
			startService(new Intent(this, SongDBUpdater.class));
		}
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialogObject = null;
		dialogObject = createDialog(dialogId, null);
		if(dialogObject == null)
			dialogObject = super.onCreateDialog(dialogId);
		return dialogObject;
	}

	@Override
	protected Dialog onCreateDialog(int dialogId, Bundle bundle) {
		Dialog dialogObject = null;
		dialogObject = createDialog(dialogId, bundle);
		if(dialogObject == null)
			dialogObject = super.onCreateDialog(dialogId, bundle);
		return dialogObject;
	}

	@Override
	protected void onDestroy() {
		DeprecatedStubs.stubFirst(logTag, "onDestroy()");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventProcessed = false;
		AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
		switch(keyCode){
		case KeyEvent.KEYCODE_VOLUME_UP:
			mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			eventProcessed = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			eventProcessed = true;
			break;
		default:
			eventProcessed = super.onKeyDown(keyCode, event);
			break;
		}
		return eventProcessed;
	}

	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialogObject) {
		dialogObject.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		switch (dialogId) {
		case 4:
		case 5:
			dialogObject.setTitle(songItem.title);
			String messageString = songItem.singer;
			((AlertDialog)dialogObject).setMessage(messageString);
			break;

		case 6:
			try{
				dialogObject.setTitle(downloadThread.getTitle() + " " + this.getStringByName("alert_title_down_complete"));
			}catch(Resources.NotFoundException e) { }
			break;

		case 7:
			try{
				dialogObject.setTitle(downloadThread.getTitle() + " " + this.getStringByName("alert_title_down_cancel"));
			}catch(Resources.NotFoundException e) { }
			break;

		case 8:
			try {
				dialogObject.setTitle(downloadThread.getTitle() + " " + this.getStringByName("alert_title_down_error"));
				String errMsg = this.getStringByName("alert_title_error_message");
				errMsg = this.getStringByName("alert_title_error_code") + downloadThread.getErrorCode() + "\n" + errMsg + downloadThread.getErrorMessage();
				((AlertDialog)dialogObject).setMessage(errMsg);
			}catch(Resources.NotFoundException e) { }
			break;

		// Each show of dialog 12 builds and starts a new SongDownloadThread that reports to
		// downloadHandler. If building or starting it throws, the progress dialog is dismissed and
		// error dialog 8 is shown instead.
		case 12:
			try {
				downloadThread = new SongDownloadThread(this.downloadHandler, this.songItem);
				downloadThread.start();
			}catch (Exception e) {
				dismissDialogById(12);
				showDialogById(8);
			}
			break;

		default:
		}
	}

	public void onDownloadPrepared() {
	}

	public void onDownloadStopped() {
	}
}
