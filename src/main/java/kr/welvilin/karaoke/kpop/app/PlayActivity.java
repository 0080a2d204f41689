/*
 * Play screen activity that builds dialog 21, a confirmation with two buttons whose listeners get
 * the current fragment. It forwards a chosen free item and downloaded song files to the current
 * fragment. From onCreate to onDestroy it receives phone-state and outgoing-call broadcasts and
 * call-state callbacks from TelephonyManager, and onDestroy undoes both registrations.
 */
package kr.welvilin.karaoke.kpop.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Logger;

public class PlayActivity extends BaseAdActivity3 {
	static final String logTag = new Exception().getStackTrace()[0].getFileName();
	
	/**
	 * Set to this activity in onCreate.
	 */
	BaseActivity activity = null;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	CallReceiver callReceiver = new PlayCallReceiver(this);

	/**
	 * Listens to the call state from onCreate to onDestroy, as callReceiver does.
	 */
	PhoneStateListener phoneStateListener = new PlayPhoneStateListener(this);

	@Override
	protected Dialog createDialog(int id, Bundle args) {
		// Bundle.getString returns null for missing keys, so these can still end up null.
		String alertMessage = "";
		String errorMessage = "";
		if (args != null) {
			alertMessage = args.getString("message");
			errorMessage = args.getString("error");
		}
		Logger.info(logTag, new StringBuilder(String.valueOf(getLogPrefix())).append(id).append(",").append(errorMessage).append(",").append(alertMessage).toString());
		
		Dialog dialog = null;
		String title = "";
		
		// Without a current fragment no dialog is built, even for ids the base class would handle.
		final BaseFragment fragment = this.getCurrentFragment();
		if (fragment == null) {
			return null;
		}
		
		switch (id) {
		case 21:
			alertBuilder = new AlertDialog.Builder(this);
			// If a string lookup throws NotFoundException, the remaining title, message or button
			// steps are skipped, but the dialog is still built and cancelable.
			try {
				title = getStringByName("alert_title_confirm");
				alertBuilder.setTitle(title);
				alertBuilder.setMessage(alertMessage);
				
				String text = getStringByName("btn_title_pass");
				// Since the dialog is reused, both button listeners keep the fragment that was
				// current when it was first built.
				DialogInterface.OnClickListener l1 = new PlayMenuTicketClickListener(this, fragment);
				alertBuilder.setPositiveButton(text, l1);

				text = getStringByName("btn_title_free");
				DialogInterface.OnClickListener l2 = new PlayFragmentItemClickListener(this, fragment);
				alertBuilder.setNegativeButton(text, l2);
			} catch (Resources.NotFoundException e) {
			}
			
			alertBuilder.setCancelable(true);
			DialogInterface.OnCancelListener l = new PlayCancelListener(this);
			alertBuilder.setOnCancelListener(l);
			dialog = alertBuilder.create();
			break;

		default:
			dialog = super.createDialog(id, args);
			break;
		}
		return dialog;
	}

	/**
	 * Dialog 21 is built once and shown again: its message is the one of each show.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// A null args keeps the message from the previous show.
		super.onPrepareDialog(id, dialog, args);
		if (id == 21 && args != null) {
			((AlertDialog) dialog).setMessage(args.getString("message"));
		}
	}

	/**
	 * Dialog 21's free choice: item is sung as a free song. It becomes the screen's item, with
	 * type F, and the screen asks for it again.
	 */
	public void playItem(KPItem item) {
		item.putValue("type", "F");
		// The item must be in the intent before resetAndQuery, which in BaseListFragment rereads
		// the intent data.
		getIntent().putExtra("KPOP_LISTITEM", item);
		BaseFragment fragment = getCurrentFragment();
		if (fragment != null) {
			fragment.resetAndQuery();
		}
	}

	/**
	 * The song item's file is downloaded: the screen that plays loads it.
	 */
	@Override
	public void onSongFileReady(String fileName) {
		BaseFragment fragment = getCurrentFragment();
		// Other fragments ignore the file.
		if (fragment instanceof PlayFragment) {
			((PlayFragment) fragment).onSongFileReady(fileName);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info(logTag, getLogPrefix());	
		
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) this;

		IntentFilter intentFilter = new IntentFilter();
		// Both actions are delivered to callReceiver.
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED); // PHONE_STATE
		intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		
		registerReceiver(callReceiver, intentFilter);
		
		final TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// Call-state callbacks run until onDestroy passes LISTEN_NONE for the same listener.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Unregistering throws if the receiver was never registered, so this relies on onCreate
		// having completed.
		unregisterReceiver(callReceiver);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}
	
	@Override
	protected void onResume() {	
		super.onResume();
	}
}
