/*
 * A base fragment for the app's screens. It keeps the member's profile fields in step between the
 * package-named SharedPreferences and the DataCache current item, and turns options-menu,
 * context-menu and server status codes into dialogs or new activities. onCreateView reads the
 * start data, builds the CountryManager, reloads preferences, creates both DataCache instances
 * and, for a MAIN start, checks the network. sendQuery2 then runs from onActivityCreated or
 * onResume. Navigation intents carry KPOP_INFOITEM and KPOP_LISTITEM parcels, and onActivityResult
 * reacts to request codes 1 and 2.
 */
package kr.welvilin.karaoke.kpop.app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import kr.welvilin.karaoke.util.CacheDirs;
import kr.welvilin.karaoke.kpop.R;
import kr.welvilin.karaoke.kpop.WebContentListener;
import kr.welvilin.karaoke.kpop.data.CountryManager;
import kr.welvilin.karaoke.kpop.data.DataCache;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.data.ShareInfo;
import kr.welvilin.karaoke.kpop.home;
import kr.welvilin.karaoke.kpop.listen;
import kr.welvilin.karaoke.kpop.listenlist;
import kr.welvilin.karaoke.kpop.myholic;
import kr.welvilin.karaoke.kpop.navitab;
import kr.welvilin.karaoke.kpop.noticelist;
import kr.welvilin.karaoke.kpop.popup;
import kr.welvilin.karaoke.kpop.setting;
import kr.welvilin.karaoke.kpop.sing;
import kr.welvilin.karaoke.kpop.singlist;
import kr.welvilin.karaoke.kpop.singlisten;
import kr.welvilin.karaoke.kpop.songinfo;
import kr.welvilin.karaoke.kpop.ticketlist;
import kr.welvilin.karaoke.kpop.webview;
import kr.welvilin.karaoke.kpop.image.Formats;
import kr.welvilin.karaoke.kpop.image.ImageUtils;
import kr.welvilin.karaoke.kpop.image.Logger;

public class BaseFragment extends DialogFragment implements View.OnClickListener, WebContentListener {
	/**
	 * Frame 0 of a fresh Exception is this static initializer, so the tag is the name of this
	 * class's source file; subclasses that use logTag without declaring their own get the same
	 * value.
	 */
	static final String logTag = new Exception().getStackTrace()[0].getFileName();

	/**
	 * onCreateView returns this as is, and onActivityCreated walks it with setClickableRecursive.
	 * A subclass must assign it before onActivityCreated runs, because getChildViews reads its
	 * child count.
	 */
	protected ViewGroup rootView = null;
	ImageView logoView = null;

	/**
	 * True queries in onActivityCreated, false in onResume. It also gates the requery that
	 * onActivityResult runs for result code 2.
	 */
	protected boolean queryOnCreate = true;

	/**
	 * Preferences file named after the package (see getPrefs). It stays null while no host
	 * activity is attached, and loadUserInfo, clearPrefs and handleMenuItem dereference it without
	 * a check.
	 */
	protected SharedPreferences prefs = null;

	/**
	 * Profile fields mirror the preference keys mid, email, passtype, paytype and free.
	 * reloadPreferences fills them, and loadUserInfo overwrites them from the DataCache current
	 * item.
	 */
	protected String memberId = "";
	protected String passType = "";
	protected String payType = "";
	protected String serviceCode = "";
	public int freeSongs = 0;

	/**
	 * These hold the list item's m1 and m2 values. sendQuery2 copies them in, and the menu
	 * intents, the context actions and reloadData read them.
	 */
	protected String menuKey1 = "";
	protected String menuKey2 = "";

	protected String cookie = "";
	protected String itemType = "";

	protected String accountName = "";
	/**
	 * Mirrors "login_check", which defaults to true. When onStart sees a MAIN host intent and this
	 * is false, every preference is wiped.
	 */
	protected boolean loginChecked = true;

	protected String email = "";
	protected String password = "";
	protected String nickname = "";
	protected String birthday = "";
	protected String sex = "";
	protected String goodsName = "";
	protected String goodsCode = "";

	/**
	 * If the key is absent, the default is false in the KR country and true elsewhere.
	 * checkNetwork warns about mobile data only while this is false.
	 */
	protected boolean useMobileNetwork = false;

	/**
	 * Both managers are built with the same context, handler and ids. restorePassType reads the
	 * list manager, and most other code reads dataManager.
	 */
	public DataCache dataManager = null;
	protected DataCache listDataManager = null;

	/**
	 * Created in onCreateView before reloadPreferences. reloadPreferences and loadUserInfo call
	 * getCountryCode on it whenever prefs is non-null.
	 */
	public CountryManager countryManager = null;

	/**
	 * Filled by the first onCreateView only. Later view creations and resetAndQuery do not replace
	 * it, so the MAIN-action network check keeps following the first start data.
	 */
	private Intent startIntent = null;

	protected Bundle extras = null;
	private KPItem infoItem = new KPItem();

	/**
	 * Index into dataManager.getItems(). createIntentWithData and handleContextItem use that row
	 * when 0 <= index < size, and otherwise use getListItem(). For example, index 5 with 5 items
	 * falls back.
	 */
	protected int listPosition = 0;
	private ArrayList listItems = new ArrayList();
	private KPItem listItem = new KPItem();

	/**
	 * Only one toast is kept, so a new message cancels the one still showing.
	 */
	private Toast toast = null;

	/**
	 * Returns the method name at stack frame 3 of the current thread, formatted as "name() ". On
	 * the Android runtime, frames 0 to 2 are the VM stack call, Thread.getStackTrace and this
	 * method, so frame 3 is the caller.
	 */
	protected static String logPrefix() {
		StackTraceElement[] traces = Thread.currentThread().getStackTrace();
		StackTraceElement trace = traces[3];

		return String.format("%s() ", trace.getMethodName());
	}

	/**
	 * Builds the m1, m2 and menu_name triple that sendQuery2 reads for the menu keys and
	 * onActivityCreated reads for the title.
	 */
	private KPItem createMenuItem(String m1, String m2, String name) {
		KPItem item = new KPItem();
		item.putValue("m1", m1);
		item.putValue("m2", m2);
		item.putValue("menu_name", name);

		return item;
	}

	/**
	 * The dialog has one positive button wired to confirmListener and no negative button. It is
	 * cancelable, and cancelListener runs on back or an outside tap.
	 */
	private void showUpdateDialog(String message) {
		Logger.info(logTag, logPrefix());

		showAlert(getStringRes("alert_title_confirm"), message, getStringRes("btn_title_update"), confirmListener, null,
				null, true, cancelListener);
	}

	/**
	 * Order matters. Preferences load first so initDataManagers passes the current member id, pass
	 * type and service code to both managers. Then the list item's m1 and m2 replace the menu
	 * keys, with a missing value keeping the old key. refreshList runs last, and in this base
	 * class it only shows progress.
	 */
	public void sendQuery2() {
		Logger.debug(logTag, "sendQuery()");

		try {
			if (listItem != null) {
				Logger.debug(logTag, "mList - " + listItem.toIndentedString(2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		reloadPreferences();

		initDataManagers();

		if (listItem != null) {
			String key1 = listItem.getValue("m1");

			if (key1 != null) {
				menuKey1 = key1;
			}

			String key2 = listItem.getValue("m2");

			if (key2 != null) {
				menuKey2 = key2;
			}
		}

		refreshList();
	}

	/**
	 * loadUserInfo runs first and needs prefs to be set. Only mid, email and passtype are then
	 * written again from the current item. After a successful commit they are re-read, so the
	 * fields hold exactly what was stored.
	 */
	public void applyLoginInfo() {
		Logger.debug(logTag, logPrefix());

		loadUserInfo();

		KPItem uInfo = dataManager.getCurrentItem();

		if (prefs == null) {
			prefs = getPrefs();
		}

		if ((uInfo != null) && (prefs != null)) {
			SharedPreferences.Editor editor = prefs.edit();

			if (uInfo.getValue("mid") != null) {
				memberId = uInfo.getValue("mid");

				editor.putString("mid", memberId == null ? "" : memberId);
			}

			if (uInfo.getValue("email") != null) {
				email = uInfo.getValue("email");

				editor.putString("email", email == null ? "" : email);
			}

			if (uInfo.getValue("passtype") != null) {
				passType = uInfo.getValue("passtype");

				// A pass type without a member id is stored as "N", which isPremiumUser treats as
				// not premium.
				if ((memberId == null) || TextUtils.isEmpty(memberId)) {
					passType = "N";
				}

				editor.putString("passtype", passType == null ? "" : passType);
			}

			if (editor.commit()) {
				memberId = prefs.getString("mid", "");
				email = prefs.getString("email", "");
				passType = prefs.getString("passtype", "");
			}
		}

		try {
			// Only a host of type BaseAdActivity3 receives the user item, and any exception from
			// it is printed and ignored.
			if (getBaseActivity() instanceof BaseAdActivity3) {
				((BaseAdActivity3) getBaseActivity()).setUserInfo(uInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call constructs each manager. Later calls only update memberId, passType and
	 * serviceCode on the existing instances, so their handler, context and cached state stay. A
	 * host activity must be attached.
	 */
	public void initDataManagers() {
		Logger.info(logTag, logPrefix());

		final Context context = getBaseActivity().getApplicationContext();

		if (dataManager == null) {
			dataManager = new DataCache(context, resultHandler, countryManager, memberId, passType, serviceCode);
		} else {
			dataManager.memberId = memberId;
			dataManager.passType = passType;
			dataManager.serviceCode = serviceCode;
		}

		if (listDataManager == null) {
			listDataManager = new DataCache(context, resultHandler, countryManager, memberId, passType, serviceCode);
		} else {
			listDataManager.memberId = memberId;
			listDataManager.passType = passType;
			listDataManager.serviceCode = serviceCode;
		}
	}

	/**
	 * Runs in three steps. When the current item has a "mid", each present key replaces its field,
	 * trimmed, and each absent key keeps the old field. The exception is "free", which becomes 0
	 * when absent and throws NumberFormatException when it is not numeric. The fields are then
	 * written to preferences, and after a successful commit every field is re-read from them.
	 * payType changes only in memory here. The return value is 1 in every path that returns.
	 */
	public int loadUserInfo() {
		Logger.info(logTag, logPrefix());

		KPItem uInfo = dataManager.getCurrentItem();

		if ((uInfo != null) && (uInfo.getValue("mid") != null)) {
			memberId = uInfo.getValue("mid") == null ? memberId : uInfo.getValue("mid").trim();
			email = uInfo.getValue("email") == null ? email : uInfo.getValue("email").trim();
			passType = uInfo.getValue("passtype") == null ? passType : uInfo.getValue("passtype").trim();
			payType = uInfo.getValue("paytype") == null ? payType : uInfo.getValue("paytype").trim();
			freeSongs = Integer.parseInt(uInfo.getValue("free") == null ? "0" : uInfo.getValue("free").trim());
			nickname = uInfo.getValue("nickname") == null ? nickname : uInfo.getValue("nickname").trim();
			birthday = uInfo.getValue("birthday") == null ? birthday : uInfo.getValue("birthday").trim();
			sex = uInfo.getValue("sex") == null ? sex : uInfo.getValue("sex").trim();
			password = uInfo.getValue("pwd") == null ? password : uInfo.getValue("pwd").trim();
			// The stored "pwd" becomes a same-length mask: "abc" is saved as "***".
			// isLoggedInFully checks only that it is non-empty.
			password = maskPassword(password).trim();
			goodsName = uInfo.getValue("goodsname") == null ? goodsName : uInfo.getValue("goodsname");
			goodsCode = uInfo.getValue("goodscode") == null ? goodsCode : uInfo.getValue("goodscode");
		}

		// The commit runs even when nothing was put. A commit that reports success with no changes
		// still re-reads every field from preferences.
		SharedPreferences.Editor editor = prefs.edit();

		if ((uInfo != null) && (uInfo.getValue("mid") != null)) {
			editor.putBoolean("login_check", loginChecked);
			editor.putString("mid", memberId == null ? "" : memberId);
			editor.putString("email", email == null ? "" : email);
			editor.putString("passtype", passType == null ? "" : passType);
			editor.putInt("free", freeSongs);
			editor.putString("nickname", nickname == null ? "" : nickname);
			editor.putString("birthday", birthday == null ? "" : birthday);
			editor.putString("sex", sex == null ? "" : sex);
			editor.putString("pwd", password == null ? "" : password);
			editor.putString("goodsname", goodsName == null ? "" : goodsName);
			editor.putString("goodscode", goodsCode == null ? "" : goodsCode);
			editor.putBoolean("network_usemobile", useMobileNetwork);
		}

		if (editor.commit()) {
			prefs = getPrefs();

			if (prefs != null) {
				memberId = prefs.getString("mid", "");
				loginChecked = prefs.getBoolean("login_check", true);
				email = prefs.getString("email", "");
				passType = prefs.getString("passtype", "");
				freeSongs = prefs.getInt("free", 0);
				nickname = prefs.getString("nickname", "");
				birthday = prefs.getString("birthday", "");
				sex = prefs.getString("sex", "");
				password = prefs.getString("pwd", "");
				goodsName = prefs.getString("goodsname", "");
				goodsCode = prefs.getString("goodscode", "");
				useMobileNetwork = prefs.getBoolean("network_usemobile", false);

				// Outside KR, an absent "network_usemobile" reads as true instead of false.
				if (!"KR".equalsIgnoreCase(countryManager.getCountryCode())) {
					useMobileNetwork = prefs.getBoolean("network_usemobile", true);
				}
			}
		}

		printLogFile();

		return 1;
	}

	/**
	 * Closes the host through BaseActivity.closeActivity unless the host reports itself as the
	 * main activity.
	 */
	public void closeUnlessMain() {
		if (!getBaseActivity().isMainActivity()) {
			getBaseActivity().closeActivity();
		}
	}

	public boolean isEnabled() {
		return true;
	}

	/**
	 * The base version shows the host's progress indicator. handleServerCode hides it again for
	 * any non-zero result code.
	 */
	public void refreshList() {
		Logger.info(logTag, logPrefix());

		getBaseActivity().showProgress();
	}

	public void hideProgress() {
		Logger.info(logTag, logPrefix());

		getBaseActivity().hideProgress();
	}

	/**
	 * Starts as an empty item, but readIntentData assigns getParcelable results, which are null
	 * for missing keys. Callers must allow null.
	 */
	public KPItem getInfoItem() {
		return infoItem;
	}

	public KPItem getListItem() {
		return listItem;
	}

	/**
	 * Null when detached. A host that is not a BaseActivity throws ClassCastException here.
	 */
	public BaseActivity getBaseActivity() {
		return (BaseActivity) super.getActivity();
	}

	/**
	 * Resolves the start data. When getArguments() yields a bundle, it is wrapped in a fresh Intent that has
	 * no action. Otherwise the host activity's intent is used. Parse errors are swallowed, and
	 * infoItem and listItem keep their earlier values.
	 */
	public Intent readIntentData() {
		Logger.debug(logTag, logPrefix());

		Intent intent = null;
		Bundle extras = null;
		Bundle bri = getArguments();

		try {
			if (bri != null) {
				extras = bri;
				intent = new Intent();
				intent.putExtras(bri);
			} else {
				intent = getBaseActivity().getIntent();
				extras = intent.getExtras();
			}

			this.extras = extras;

			if (extras != null) {
				// A nested "app_data" bundle, when present, overrides the two items read from the
				// top-level extras.
				infoItem = extras.getParcelable("KPOP_INFOITEM");
				listItem = extras.getParcelable("KPOP_LISTITEM");
			}

			Bundle bdl = intent.getBundleExtra("app_data");

			if (bdl != null) {
				infoItem = bdl.getParcelable("KPOP_INFOITEM");
				listItem = bdl.getParcelable("KPOP_LISTITEM");
			}
		} catch (Exception e) {
		}

		try {
			if (infoItem != null) {
				Logger.debug(logTag, logPrefix() + "\nmInfo - " + infoItem.toIndentedString(2));
			}

			if (listItem != null) {
				Logger.debug(logTag, logPrefix() + "\nmList - " + listItem.toIndentedString(2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.debug(logTag, logPrefix() + "\n" + intent.getExtras() + "\n" + this.extras);

		return intent;
	}

	/**
	 * The file name is the package name, opened with MODE_PRIVATE. The result is null when no host
	 * activity is attached.
	 */
	protected SharedPreferences getPrefs() {
		SharedPreferences result = null;

		if (getBaseActivity() == null) {
			result = null;
		} else {
			String packageName = getBaseActivity().getPackageName();
			Logger.info(logTag, logPrefix() + packageName);

			result = getBaseActivity().getSharedPreferences(packageName, Context.MODE_PRIVATE);
		}

		return result;
	}

	/**
	 * Copies each line of the CacheDirs log file into the logger at error level. A missing file or
	 * read error ends the copy without notice, and the reader is closed in the finally block.
	 */
	public void printLogFile() {
		Logger.info(logTag, logPrefix());

		String filepath = CacheDirs.getLogFilePath(getBaseActivity());

		if (filepath != null) {
			String str = null;
			FileReader fr = null;

			try {
				File file = new File(filepath);

				fr = new FileReader(file);
				BufferedReader br = new BufferedReader(fr);

				while ((str = br.readLine()) != null) {
					Logger.error(logTag, str);
				}
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				if (fr != null) {
					try {
						fr.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * Dismisses any dialog this fragment is still showing, so only one is open at a time. A null
	 * label leaves out its button. Returns the builder, or null when building or showing failed,
	 * and in that case alertDialog is cleared.
	 */
	protected AlertDialog.Builder showAlert(String title, String message,
			CharSequence okLabel, DialogInterface.OnClickListener okListener,
			CharSequence cancelLabel, DialogInterface.OnClickListener cancelListener,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener3) {
		Logger.info(logTag, logPrefix());

		AlertDialog.Builder alert = null;

		try {
			if (alertDialog != null) {
				alertDialog.dismiss();
			}

			alert = new AlertDialog.Builder(getBaseActivity());
			alert.setTitle(title);
			alert.setMessage(message);

			if (okLabel != null) {
				alert.setPositiveButton(okLabel, okListener);
			}

			if (cancelLabel != null) {
				alert.setNegativeButton(cancelLabel, cancelListener);
			}

			alert.setCancelable(cancelable);

			if (cancelListener3 != null) {
				alert.setOnCancelListener(cancelListener3);
			}

			alertDialog = alert.show();
		} catch (Exception e) {
			e.printStackTrace();
			alertDialog = null;
			alert = null;
		}

		return alert;
	}

	/**
	 * The info item carries only "mid". The list item gets m1, m2 and menu_name chosen by the menu
	 * id. Ids without a case here, such as menu_login or menu_buying, send an empty list item.
	 */
	protected Intent createMenuIntent(int itemId, Class activityClass) {
		KPItem info = new KPItem();
		KPItem list = new KPItem();
		Intent intent = null;
		String key = getResources().getResourceEntryName(itemId);

		Logger.info(logTag, logPrefix() + key + " " + activityClass.toString());

		intent = new Intent(getBaseActivity(), activityClass);
		info.putValue("mid", memberId);

		switch (itemId) {
		case R.id.menu_listen:
			list = createMenuItem("MENU_LISTEN", "LISTEN_TIMELINE",
					getString(R.string.MENU_LISTEN));
			break;
		case R.id.menu_sing:
			list = createMenuItem("MENU", "MENU_SING",
					getString(R.string.MENU_SING));
			break;
		case R.id.menu_search:
			// This is a substring test on either key. For example, menuKey2 "SING_HOT" picks the
			// sing pair, and "LISTEN_TIMELINE" with no "SING" in menuKey1 picks the listen pair.
			if ((menuKey1.indexOf("SING") > -1)
					|| (menuKey2.indexOf("SING") > -1)) {
				list = createMenuItem("MENU_SING", "MENU_SING",
						getString(R.string.MENU_SING));
			} else {
				list = createMenuItem("MENU_LISTEN", "MENU_LISTEN",
						getString(R.string.MENU_LISTEN));
			}
			break;
		case R.id.menu_myholic:
			if (!TextUtils.isEmpty(memberId)) {
				list = createMenuItem("MENU", "MENU_MYHOLIC",
						getString(R.string.MENU_MYHOLIC));
				list.putValue("id", null);
			} else {
				list = createMenuItem("MENU", "MENU_SETTING",
						getString(R.string.MENU_SETTING));
			}
			break;
		case R.id.menu_notice:
			list = createMenuItem("MENU_MAIN", "MENU_INFO",
					getString(R.string.menu_notice));
			break;
		case R.id.menu_record:
			// Without a member id the setting item is sent instead. "uid" is added in both
			// branches, and is empty when logged out.
			if (!TextUtils.isEmpty(memberId)) {
				list = createMenuItem("MENU_MYHOLIC", "MY_REC",
						getString(R.string.MENU_MYHOLIC_MY_REC));
			} else {
				list = createMenuItem("MENU", "MENU_SETTING",
						getString(R.string.MENU_SETTING));
			}
			list.putValue("uid", memberId);
			break;
		case R.id.menu_favorite:
			if (!TextUtils.isEmpty(memberId)) {
				list = createMenuItem("MENU_SING", "SING_HOT",
						getString(R.string.MENU_SING_HOT));
			} else {
				list = createMenuItem("MENU", "MENU_SETTING",
						getString(R.string.MENU_SETTING));
			}
			break;
		case R.id.menu_ticket:
			list = createMenuItem("MENU", "MENU_TICKET",
					getString(R.string.MENU_TICKET));
			break;
		case R.id.menu_playing:
			// What this screen plays, under its menu keys.
			list.merge(getListItem());
			list.putValue("m1", menuKey1);
			list.putValue("m2", menuKey2);
			break;
		case R.id.menu_setting:
			list = createMenuItem("MENU", "MENU_SETTING",
					getString(R.string.MENU_SETTING));
			break;
		}

		Bundle extras = new Bundle();
		extras.putParcelable("KPOP_INFOITEM", info);
		extras.putParcelable("KPOP_LISTITEM", list);

		intent.putExtras(extras);

		return intent;
	}

	/**
	 * The info item is dataManager's current item. The list item is the row at listPosition when
	 * it is in range, and getListItem() otherwise. The whole item list goes along as
	 * KPOP_LISTITEMS. If putting the extras fails, the intent is returned with no extras.
	 */
	protected Intent createIntentWithData(Class<?> activityClass) {
		Logger.info(logTag, logPrefix() + activityClass.getSimpleName());

		Intent intent = new Intent(getBaseActivity(), activityClass);
		Bundle extras = new Bundle();

		KPItem info = dataManager.getCurrentItem();

		KPItem list = getListItem();
		ArrayList listItems = dataManager.getItems();

		try {
			Logger.debug(logTag, "info - " + info);
			Logger.debug(logTag, "list - " + list);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if ((listItems != null) && (listPosition > -1)
					&& (listPosition < listItems.size())) {
				list = (KPItem) listItems.get(listPosition);
			}

			extras.putParcelable("KPOP_INFOITEM", info);
			extras.putParcelableArrayList("KPOP_LISTITEMS", listItems);
			extras.putParcelable("KPOP_LISTITEM", list);

			intent.putExtras(extras);
		} catch (Exception e) {
		}

		return intent;
	}

	/**
	 * An unknown name resolves to id 0, getDrawable throws, and the method returns null. Bounds
	 * are set to the intrinsic size, so the drawable is sized before it is returned.
	 */
	protected Drawable loadDrawable(String resName) {
		Drawable result;

		try {
			int resId = getIdentifierFor(resName, "drawable");
			result = getResources().getDrawable(resId);

			Rect rect = new Rect(0, 0, result.getIntrinsicWidth(),
					result.getIntrinsicHeight());
			result.setBounds(rect);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * Visibility and enabled state move together. From Honeycomb on, a shown item is forced into
	 * the action bar and a hidden one is kept out of it.
	 */
	protected MenuItem setMenuItemVisible(MenuItem item, boolean visible) {
		if (item != null) {
			item.setVisible(visible);
			item.setEnabled(visible);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (visible) {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				} else {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				}
			}
		}

		return item;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.info(logTag, logPrefix() + getTag() + ":" + savedInstanceState);

		// readIntentData also sets infoItem, listItem and extras, so it must run before sendQuery2
		// reads the menu keys.
		if (startIntent == null) {
			startIntent = readIntentData();
		}

		if (countryManager == null) {
			countryManager = new CountryManager(getBaseActivity());
		}

		// Must follow the CountryManager creation, because reloadPreferences reads the country
		// code whenever preferences exist.
		reloadPreferences();
		initDataManagers();

		// The network check runs only for a MAIN start intent. An intent built in readIntentData
		// from a non-null getArguments() bundle has no action, so that path never checks the network.
		String action = startIntent.getAction();

		if ((action != null) && action.equalsIgnoreCase(Intent.ACTION_MAIN)) {
			checkNetwork();
		}

		return rootView;
	}

	/**
	 * An empty uri leaves the view unchanged. The ic_menu_01 drawable is set only when the loader
	 * throws, and its id is 0 if the package has no such resource.
	 */
	public ImageView loadImage(ImageView imageView, String uri) {
		Context context = getBaseActivity().getApplicationContext();
		int resId = context.getResources().getIdentifier("ic_menu_01",
				"drawable", context.getPackageName());

		try {
			if (!TextUtils.isEmpty(uri)) {
				ImageUtils.loadIntoImageView(context, imageView, uri, true);
			}
		} catch (Exception e) {
			imageView.setImageResource(resId);
		}

		return imageView;
	}

	/**
	 * Cancels the previous toast first, and ignores any failure, for example when no host is
	 * attached.
	 */
	protected void showToast(int resId, int duration) {
		try {
			if (toast != null) {
				toast.cancel();
			}

			toast = Toast.makeText(getBaseActivity().getApplicationContext(),
					resId, duration);

			if (toast != null) {
				toast.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Request codes 1 and 2 only. Result 2 requeries when queryOnCreate is set, and result 5
	 * closes the host.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String dstr = null;

		if (data != null) {
			dstr = data.toString();
		}

		Logger.info(logTag, logPrefix() + requestCode + ", " + resultCode + ", " + dstr);

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
		case 2:
			if ((resultCode == 2) && queryOnCreate) {
				sendQuery2();
			} else if (resultCode == 5) {
				closeActivity();
			}
			break;
		}
	}

	/**
	 * Sets the result on the host activity, not on this fragment.
	 */
	public final void setHostResult(int resultCode, Intent data) {
		getBaseActivity().setResult(resultCode, data);
	}

	/**
	 * Runs handleServerCode first, which handles progress and code dialogs. Result code 1 then
	 * copies the server's user item into preferences through applyLoginInfo.
	 */
	public void handleResultCode(int resultCode, String result,
			String code, String message) {
		Logger.debug(logTag, logPrefix() + resultCode + ", " + result + ", " + code + ", " + message);

		handleServerCode(resultCode, result, code, message);

		switch (resultCode) {
		case 1:
			applyLoginInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * Falls back to today unless splitting dateStr (d.M.yyyy, month from 1) yields exactly three
	 * parts. An empty string gives no parts. The picker counts months from 0.
	 */
	protected void showDatePicker(DatePickerDialog.OnDateSetListener listener,
			String dateStr) {
		Logger.info(logTag, logPrefix());

		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);

		// Any part that is not numeric makes Integer.parseInt throw, and the picker is not shown.
		String[] dates = TextUtils.split(dateStr, "\\.");

		if (dates.length == 3) {
			day = Integer.parseInt(dates[0]);
			month = Integer.parseInt(dates[1]) - 1;
			year = Integer.parseInt(dates[2]);
		}

		DatePickerDialog picker = new DatePickerDialog(getBaseActivity(),
				listener, year, month, day);
		picker.show();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		Logger.info(logTag, logPrefix());

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Logger.info(logTag, logPrefix());

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * The view must be a TextView. Null hides it, and an empty string still shows it.
	 */
	protected void setTextOrHide(View view, String text) {
		if (text != null) {
			((TextView) view).setText(text);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Recurses into child groups but never sets the listener on a group itself. Each non-EditText
	 * leaf gets the listener, or has it cleared when enable is false, and an exception on one
	 * child does not stop the rest.
	 */
	protected void setClickableRecursive(ViewGroup root,
			View.OnClickListener listener, boolean enable) {
		for (View child : getChildViews(root)) {
			try {
				if (child instanceof ViewGroup) {
					setClickableRecursive((ViewGroup) child, listener, enable);
				} else if (!(child instanceof EditText)) {
					child.setClickable(enable);

					if (enable) {
						child.setOnClickListener(listener);
					} else {
						child.setOnClickListener(null);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The same replace-and-show pattern as showToast, but with literal text.
	 */
	protected void showToastText(String msg, int duration) {
		try {
			if (toast != null) {
				toast.cancel();
			}

			toast = Toast.makeText(getBaseActivity().getApplicationContext(), msg, duration);

			if (toast != null) {
				toast.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * No-op in this class. onActivityCreated wires every clickable leaf of rootView to this
	 * method, so subclasses override it to react.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * The dialog most recently shown by showAlert, kept so the next call can dismiss it.
	 */
	AlertDialog alertDialog = null;

	/**
	 * These listeners are created once per fragment and reused. confirmListener serves
	 * showUpdateDialog and code 99996, and cancelListener serves showUpdateDialog.
	 */
	DialogInterface.OnClickListener confirmListener = new FragmentOkListener(this);
	DialogInterface.OnClickListener loginListener = new FragmentPositiveClickListener(this);
	DialogInterface.OnCancelListener cancelListener = new FragmentCancelListener(this);

	/**
	 * Passed to both DataCache constructors in initDataManagers.
	 */
	protected Handler resultHandler = new FragmentMessageHandler(this);

	public void openUrl(String url, String method, boolean useViewIntent) {
		Logger.debug(logTag, logPrefix() + url);

		String mime = "";
		File file = null;

		try {
			if (!URLUtil.isNetworkUrl(url) && !Formats.isUri(url)) {
				file = new File(url);

				if (file != null && file.exists()) {
					url = "file://" + url;
					useViewIntent = true;
				} else {
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = null;

		try {
			Logger.debug(logTag, url);

			Uri uri = Uri.parse(url);

			try {
				if (file != null && file.exists()) {
					mime = CacheDirs.getMimeType(file);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (useViewIntent) {
				intent = new Intent(Intent.ACTION_VIEW);

				if (file != null && file.exists()) {
					intent.setDataAndType(uri, mime);
				} else {
					intent.setData(uri);
				}

				startActivity(intent);
			} else {
				intent = createIntentWithData(webview.class);
				intent.putExtra("method", method);
				intent.putExtra("url", url);
				intent.putExtra("uri", uri);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Falls back to a store page URL built from the package name, and to this user's nickname for
	 * the sharer name. Sharing is allowed only when the country code is non-null and not CN.
	 * Otherwise dialog 17 is shown with the no-service message. The chooser is started with
	 * request code 3, which onActivityResult does not handle.
	 */
	public void shareRecord(KPItem info, KPItem list) {
		Logger.info(logTag, logPrefix());

		String appName = getString(R.string.karaoke_kpop_name);
		ShareInfo shareInfo = new ShareInfo(info, list);

		String uid = shareInfo.uid;
		String songId = shareInfo.songId;
		String title = shareInfo.title;
		String artist = shareInfo.artist;
		String name = shareInfo.name;
		String url_share = shareInfo.urlShare;

		if (TextUtils.isEmpty(url_share)) {
			url_share = "https://play.google.com/store/apps/details?id="
					+ getBaseActivity().getPackageName();
		}

		if (TextUtils.isEmpty(name)) {
			name = nickname;
		}

		Bundle extras = new Bundle();

		if ((countryManager.getCountryCode() != null)
				&& !"CN".equalsIgnoreCase(countryManager.getCountryCode())) {
			String subject = "";
			String text = "[" + appName + "]";

			if (!TextUtils.isEmpty(name)) {
				subject = String.format(getStringRes("context_format_share_record_name"), name);
				text += subject;
			}

			// The name part is already in the text, so subject is reused for the song part. Title
			// "T" with artist "A" gives "T - A", and an empty title with artist "A" gives " - A".
			subject = "";

			if (!TextUtils.isEmpty(title)) {
				subject += title;
			}

			if (!TextUtils.isEmpty(artist)) {
				subject += " - " + artist;
			}

			if (!TextUtils.isEmpty(subject)) {
				String songs = String.format(getStringRes("context_format_share_record_song"), subject);
				text += " " + songs;
			}

			// Subject and title get the text before the link is added. Only EXTRA_TEXT carries the
			// URL, with backslashes removed.
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra(Intent.EXTRA_SUBJECT, text);
			intent.putExtra(Intent.EXTRA_TITLE, text);

			if (!TextUtils.isEmpty(url_share)) {
				url_share = url_share.replace("\\","");
				text += " - " + url_share.trim();
			}

			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setType("text/plain");
			Intent chooserIntent = Intent.createChooser(intent,
					"Share/SNS/Mail/ETC");
			startActivityForResult(chooserIntent, 3);

			Logger.info(logTag, logPrefix() + text + uid + songId);
		} else {
			extras.putString("message", getString(R.string.errmsg_noservice_country));
			getBaseActivity().showDialogWithBundle(17, extras);
		}
	}

	/**
	 * Delegates to the host's showDialogWithBundle and returns its result.
	 */
	public final boolean showPopup(int id, Bundle extras) {
		return getBaseActivity().showDialogWithBundle(id, extras);
	}

	/**
	 * Preferences are reloaded before handling, so handleMenuItem sees the current state. The
	 * method returns true only when an intent was started. Search, refresh, share and the
	 * login-required popups start none, so they fall through to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String itemName = getResourceName(item.getItemId());
		String itemKey = getResourceKey(item.getItemId());

		Logger.info(logTag, logPrefix() + " - " + itemName + ", " + itemKey);

		reloadPreferences();

		Intent intent = null;

		if (item != null) {
			intent = handleMenuItem(item.getItemId());
		}

		return (intent == null) ? super.onOptionsItemSelected(item) : true;
	}

	/**
	 * Copies the children into an array as they are at call time.
	 */
	protected View[] getChildViews(ViewGroup viewGroup) {
		int viewCount = viewGroup.getChildCount();
		View[] views = new View[viewCount];

		for (int i = 0; i < viewCount; i++) {
			views[i] = viewGroup.getChildAt(i);
		}

		return views;
	}

	public void openMarket() {
		String packageName = getBaseActivity().getPackageName();
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		startActivity(intent);

		closeUnlessMain();
	}

	/**
	 * checkNetwork uses networkErrorListener with networkDismissListener for the no-network alert,
	 * and mobileConfirmListener for the mobile-data warning.
	 */
	DialogInterface.OnClickListener mobileConfirmListener = new FragmentNoOpClickListener(this);
	DialogInterface.OnClickListener networkRetryListener = new FragmentDismissClickListener(this);
	DialogInterface.OnCancelListener networkCancelListener = new FragmentDismissCancelListener(this);
	DialogInterface.OnClickListener networkErrorListener = new FragmentCloseClickListener(this);
	DialogInterface.OnClickListener networkFinishListener = new FragmentQuitClickListener(this);
	DialogInterface.OnCancelListener networkDismissListener = new FragmentCancelListener(this);

	/**
	 * Takes passtype from listDataManager's current item. A missing key makes passType null, which
	 * isPremiumUser treats as not premium.
	 */
	void restorePassType() {
		Logger.debug(logTag, logPrefix());

		if (listDataManager != null) {
			KPItem info = listDataManager.getCurrentItem();
			if (info != null) {
				passType = info.getValue("passtype");
			}
		}
	}

	/**
	 * True only while a host is attached and the fragment is neither being removed nor detached.
	 */
	protected boolean isReady() {
		return (getBaseActivity() != null) && !isRemoving() && !isDetached();
	}

	/**
	 * With neither mobile nor Wi-Fi connected or connecting, an error alert is shown. Otherwise,
	 * with mobile connected while useMobileNetwork is false, a warning is shown, even when Wi-Fi
	 * is also up. A null Wi-Fi info throws, the exception is printed, and no alert appears.
	 */
	protected void checkNetwork() {
		try {
			ConnectivityManager connManager = (ConnectivityManager) getBaseActivity().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean network3G = (mobile != null) && mobile.isConnectedOrConnecting();
			boolean networkWiFi = wifi.isConnectedOrConnecting();

			if (!network3G && !networkWiFi) {
				showAlert(getStringRes("alert_title_error"),
						getStringRes("errmsg_network"), getStringRes("btn_title_finish"),
						networkErrorListener, null, null, true,
						networkDismissListener);
			} else if (!useMobileNetwork && network3G) {
				showAlert(getStringRes("alert_title_confirm"),
						getStringRes("warning_alert_mobile_use"),
						getStringRes("btn_title_confirm"), mobileConfirmListener,
						null, null, true, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The notification title is the song title and artist joined by "-", so a null title becomes
	 * "null-A". The sharer name and the host class are passed to BaseActivity.showNotification
	 * with id 3.
	 */
	public void shareItem() {
		Logger.info(logTag, logPrefix());

		KPItem uInfo = dataManager.getCurrentItem();
		KPItem pInfo = getListItem();
		ShareInfo shareInfo = new ShareInfo(uInfo, pInfo);
		String songTitle = shareInfo.title;
		String artist = shareInfo.artist;
		String nickname = shareInfo.name;

		String title = songTitle + "-" + artist;
		Context context = getBaseActivity().getApplicationContext();
		BaseActivity.showNotification(context, 3, true, getBaseActivity().getClass(), 0L, null, title, nickname);
	}

	public void closeActivity() {
		getBaseActivity().closeActivity();
	}

	public void onDataReady() {
	}

	public void onDataError() {
	}

	/**
	 * Removes every key in the package preferences file. prefs must be non-null.
	 */
	public boolean clearPrefs() {
		Logger.info(logTag, logPrefix());

		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		return editor.commit();
	}

	/**
	 * After a successful clear, the reload gives empty strings, login_check true and, through the
	 * second "free" read, 99999 free songs.
	 */
	public void clearAndRefresh() {
		Logger.info(logTag, logPrefix());

		if (clearPrefs()) {
			reloadPreferences();
		}
	}

	/**
	 * After loadUserInfo, the stored password is a mask, so the password check only asks whether
	 * any password was saved.
	 */
	public boolean isLoggedInFully() {
		Logger.debug(logTag, logPrefix() + ":" +
				TextUtils.isEmpty(memberId) + "," +
				Formats.isValid("email", email) + "," +
				TextUtils.isEmpty(password));

		return (!TextUtils.isEmpty(memberId) && Formats.isValid("email", email) && !TextUtils.isEmpty(password));
	}

	/**
	 * Requests the menu for the current member and keys. dataManager must already exist.
	 */
	public void reloadData() {
		String key1 = menuKey1;
		String key2 = menuKey2;

		dataManager.requestMenu(memberId, key1, key2, email);
	}

	/**
	 * Requires a full login plus a pass type that is non-empty and not "N" in any letter case, so
	 * "n" also counts as not premium.
	 */
	public boolean isPremiumUser() {
		return isLoggedInFully() && (passType != null)
				&& !TextUtils.isEmpty(passType)
				&& !passType.equalsIgnoreCase("N");
	}

	/**
	 * Sets the host's resetFlag, re-reads the start data into infoItem, listItem and extras, and
	 * queries again with the new menu keys. startIntent keeps its first value.
	 */
	public void resetAndQuery() {
		Logger.info(logTag, logPrefix());

		setActivityFlag(true);
		readIntentData();
		sendQuery2();
	}

	/**
	 * Returns 0 when the name is not found or the lookup throws.
	 */
	protected int getIdentifierFor(String key, String defType) {
		int result = 0;

		try {
			result = getResources().getIdentifier(key, defType, getBaseActivity().getPackageName());
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Returns an empty string when the key has no string resource, because the getString failure
	 * is caught.
	 */
	protected String getStringRes(String key) {
		String result = "";

		try {
			result = getString(getIdentifierFor(key, "string"));
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * A result code of 0 leaves progress showing. The code is compared case-insensitively, so a
	 * null code throws. Nothing past the progress step runs while dataManager is null.
	 */
	protected void handleServerCode(int resultCode, String result, String code, String message) {
		Logger.debug(logTag, logPrefix() + resultCode + ", " + result + ", " + code + ", " + message);

		if (resultCode != 0) {
			hideProgress();
		}

		if (dataManager != null) {
			KPItem uInfo = dataManager.getCurrentItem();

			// Code "00000" shows nothing. Every other code gets a dialog, popup, toast or market
			// jump below.
			if (!code.equalsIgnoreCase("00000")) {
				if (code.equalsIgnoreCase("99980")) {
					showAlert(getStringRes("alert_title_confirm"),
							message,
							getString(R.string.btn_title_yes),
							new GoodsPurchaseListener(this, uInfo),
							getString(R.string.btn_title_no),
							new PlayFragmentOkListener(this, this), true,
							new PlayFragmentCancelListener(this, this));
				} else if (code.equalsIgnoreCase("99981")) {
					showAlert(getStringRes("alert_title_confirm"),
							message,
							getString(R.string.btn_title_yes),
							new TicketMenuClickListener(this),
							getString(R.string.btn_title_no),
							new PlayFragmentDialogOkListener(this, this), true,
							new PlayFragmentDialogCancelListener(this, this));
				} else if (code.equalsIgnoreCase("99994")) {
					// Takes the same path as the context_popup item, opening the popup activity
					// with request code 2.
					handleContextItem(R.id.context_popup);
				} else if (code.equalsIgnoreCase("99995")) {
					showAlert(getStringRes("alert_title_confirm"), message,
							getStringRes("alert_title_confirm"), null, null, null, true, null);
				} else if (code.equalsIgnoreCase("99996")) {
					showAlert(getStringRes("alert_title_confirm"), message,
							getStringRes("alert_title_confirm"), confirmListener, null, null, true, null);
				} else if (code.equalsIgnoreCase("99997")) {
					showUpdateDialog(message);
				} else if (code.equalsIgnoreCase("99998")) {
					// The market page opens after the toast, and the host may then close.
					showToastText(message, Toast.LENGTH_LONG);
					openMarket();
				} else {
					// Code 99999 shows an error alert and also a short toast with the network-data
					// message followed by "(99999)". Any other code toasts the server message.
					String toastText;

					if (code.equalsIgnoreCase("99999")) {
						String errorText = getString(R.string.errmsg_network_data);
						toastText = errorText + "\n(" + code + ")";
						showAlert(getStringRes("alert_title_error"),
								toastText,
								getStringRes("btn_title_confirm"), null, null,
								null, true, null);
					} else {
						toastText = message;
					}

					showToastText(toastText, Toast.LENGTH_SHORT);
				}
			}
		}
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		Logger.info(logTag, logPrefix());

		super.onOptionsMenuClosed(menu);
	}

	/**
	 * Returns false when a different fragment opened the context menu, so the item is left for the
	 * next fragment.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		String name = getResourceName(item.getItemId());

		Logger.info(logTag, logPrefix() + listPosition + ", " + name);

		boolean result = true;

		if (this == getBaseActivity().contextMenuFragment) {
			handleContextItem(item.getItemId());
		} else {
			result = false;
		}

		return result;
	}

	public void onMessage(String message) {
	}

	/**
	 * Builds one asterisk per character: "abc" gives "***", and null or empty gives "".
	 */
	public String maskPassword(String password) {
		String maskStr = "";

		if (password != null) {
			for (int i = 0; i < password.length(); i++) {
				maskStr += "*";
			}
		}

		return maskStr;
	}

	/**
	 * After the framework teardown, dataManager.load is called with the host and true.
	 */
	@Override
	public void onDestroy() {
		Logger.info(logTag, logPrefix());

		super.onDestroy();

		if (dataManager != null) {
			dataManager.load(getBaseActivity(), true);
		}
	}

	/**
	 * The query runs here when queryOnCreate is true and in onResume() when it is false, so each setting
	 * triggers exactly one of the two.
	 */
	@Override
	public void onActivityCreated(Bundle data) {
		Logger.info(logTag, logPrefix() + getTag() + ":" + data);

		super.onActivityCreated(data);

		// A non-empty menu_name becomes the host's title.
		if (listItem != null) {
			String title = listItem.getValue("menu_name");

			if ((title != null) && !TextUtils.isEmpty(title)) {
				getBaseActivity().setTitle(title);
			}
		}

		setHasOptionsMenu(true);
		setClickableRecursive(rootView, this, true);

		if (queryOnCreate) {
			sendQuery2();
		}
	}

	/**
	 * CacheDirs is initialised before printLogFile asks it for the log path. String values are
	 * trimmed except the goods fields. The country code is read only when preferences exist.
	 */
	public void reloadPreferences() {
		Logger.info(logTag, logPrefix());

		CacheDirs.init(getBaseActivity());

		prefs = getPrefs();

		if (prefs != null) {
			loginChecked = prefs.getBoolean("login_check", true);
			memberId = prefs.getString("mid", "").trim();
			email = prefs.getString("email", "").trim();
			passType = prefs.getString("passtype", "").trim();
			payType = prefs.getString("paytype", "").trim();
			freeSongs = prefs.getInt("free", 0);
			nickname = prefs.getString("nickname", "").trim();
			birthday = prefs.getString("birthday", "").trim();
			sex = prefs.getString("sex", "").trim();
			password = prefs.getString("pwd", "").trim();
			goodsName = prefs.getString("goodsname", "");
			goodsCode = prefs.getString("goodscode", "");
			useMobileNetwork = prefs.getBoolean("network_usemobile", false);

			if (!"KR".equalsIgnoreCase(countryManager.getCountryCode())) {
				useMobileNetwork = prefs.getBoolean("network_usemobile", true);
			}

			// This second read replaces the earlier one. A stored value of 3 stays 3, and an
			// absent key gives 99999 instead of 0.
			freeSongs = prefs.getInt("free", 99999);
		}

		printLogFile();
	}

	/**
	 * memberId is reset from the stored "mid", untrimmed, before the switch, so login checks use
	 * saved state. Login-required items show popup 20 when it is empty. Setting uses request code
	 * 2 and the others use 1. Returns the started intent, or null.
	 */
	public Intent handleMenuItem(int itemId) {
		int requestCode = 1;
		Intent intent = null;
		Bundle extras = new Bundle();
		String defaultMid = "";

		prefs = getPrefs();
		// prefs must be non-null here, so a host must be attached.
		defaultMid = prefs.getString("mid", "");
		memberId = defaultMid;

		switch (itemId) {
		case R.id.menu_search:
			getBaseActivity().onSearchRequested();
			break;
		case R.id.menu_playing:
			intent = createMenuIntent(itemId, singlisten.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// singlisten takes the type and menu keys from the top of its intent.
			KPItem playing = intent.getParcelableExtra("KPOP_LISTITEM");
			intent.putExtra("type", playing.getValue("type"));
			intent.putExtra("m1", menuKey1);
			intent.putExtra("m2", menuKey2);
			break;
		case R.id.menu_sing:
		case R.id.menu_listen:
			intent = createMenuIntent(itemId, navitab.class);
			closeUnlessMain();
			break;
		case R.id.menu_myholic:
			if (!TextUtils.isEmpty(memberId)) {
				intent = createMenuIntent(itemId, myholic.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			} else {
				if ((memberId != null) && !TextUtils.isEmpty(memberId)) {
				} else {
					extras.putString("message",
							getString(R.string.errmsg_login));
					showPopup(20, extras);
				}
			}
			break;
		case R.id.menu_ticket:
			if (!TextUtils.isEmpty(memberId)) {
				intent = createMenuIntent(itemId, ticketlist.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			} else {
				if ((memberId != null) && !TextUtils.isEmpty(memberId)) {
				} else {
					showPopup(20, extras);
				}
			}
			break;
		case R.id.menu_setting:
			intent = createMenuIntent(itemId, setting.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// The setting host closes itself, unless it is the main activity, before starting a
			// new setting screen.
			boolean closeParent = (intent != null)
					& "setting".equals(getBaseActivity().getClass().getSimpleName());

			if (closeParent) {
				closeUnlessMain();
			}
			requestCode = 2;
			break;
		case R.id.menu_notice:
			intent = createMenuIntent(itemId, noticelist.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			break;
		case R.id.menu_favorite:
			if (!TextUtils.isEmpty(memberId)) {
				intent = createMenuIntent(itemId, singlist.class);
			} else if ((memberId == null) || TextUtils.isEmpty(memberId)) {
				showPopup(20, extras);
			}
			break;
		case R.id.menu_buying:
			if (!TextUtils.isEmpty(memberId)) {
				intent = createMenuIntent(itemId, listenlist.class);
			} else if ((memberId == null) || TextUtils.isEmpty(memberId)) {
				showPopup(20, extras);
			}
			break;
		case R.id.menu_record:
			if (!TextUtils.isEmpty(memberId)) {
				intent = createMenuIntent(itemId, listenlist.class);
			} else if ((memberId == null) || TextUtils.isEmpty(memberId)) {
				showPopup(20, extras);
			}
			break;
		// No intent is started. Progress is shown in the host's compat bar and a
		// FragmentToggleTask is posted to the decor view after 1000 ms.
		case R.id.menu_refresh:
			getBaseActivity().getCompat().setProgressVisible(true);
			getBaseActivity().getWindow().getDecorView().postDelayed(new FragmentToggleTask(this), 1000L);
			break;
		case R.id.menu_login:
			intent = createMenuIntent(itemId, setting.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			break;
		case R.id.menu_share:
			shareRecord(dataManager.getCurrentItem(), getListItem());
			break;
		// The MAIN action makes the home screen's onStart reload preferences and, through its host
		// intent, run the network check in onCreateView.
		case android.R.id.home:
			intent = new Intent(getBaseActivity(), home.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		}

		// Each intent built in this method is started for a result, so onActivityResult later sees
		// request code 1 or 2.
		if (intent != null) {
			startActivityForResult(intent, requestCode);
		}

		return intent;
	}

	/**
	 * The row at listPosition replaces getListItem() when it is in range. Without a current user
	 * item, an error toast is shown and nothing opens. Most cases tag both items with a "type",
	 * set menu_name and the m1 and m2 keys on the row, and pick a target class. The intent is then
	 * built by createIntentWithData, which re-selects the row the same way.
	 */
	public void handleContextItem(int itemId) {
		String itemName = getResourceName(itemId);

		Logger.error(logTag, "onContextItemSelected(...)" + listPosition + ", " + itemName);

		KPItem uInfo = dataManager.getCurrentItem();
		KPItem pInfo = getListItem();
		ArrayList listItems = dataManager.getItems();

		if ((listItems != null) && (listPosition > -1) && (listPosition < listItems.size())) {
			pInfo = (KPItem) listItems.get(listPosition);
		}

		try {
			Logger.debug(logTag, "info - " + uInfo.toIndentedString(2));
			Logger.debug(logTag, "list - " + pInfo.toIndentedString(2));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (uInfo == null) {
			showToast(R.string.errmsg_dataerror, Toast.LENGTH_LONG);
			return;
		}

		if (pInfo == null) {
			pInfo = new KPItem();
		}

		String appName = getString(R.string.karaoke_kpop_name);
		ShareInfo shareInfo = new ShareInfo(uInfo, pInfo);
		String uid = shareInfo.uid;
		String songId = shareInfo.songId;
		String title = shareInfo.title;
		String artist = shareInfo.artist;
		String name = shareInfo.name;

		Intent intent = null;
		int requestCode = 1;
		Class nextActivity = null;

		switch (itemId) {
		case R.id.context_free_song:
			// Free-song requires a member id. The title is formatted from "songId - title".
			if ((memberId == null) || TextUtils.isEmpty(memberId)) {
				intent = null;
				showToast(R.string.warning_nologin_menu, Toast.LENGTH_SHORT);
			} else {
				String menuTitle = String.format(getString(R.string.context_format_free_song), songId + " - " + title);

				uInfo.putValue("type", "F");

				pInfo.putValue("type", "F");
				pInfo.putValue("menu_name", menuTitle);
				pInfo.putValue("m1", menuKey1);
				pInfo.putValue("m2", menuKey2);

				intent = null;
				nextActivity = sing.class;
			}
			break;
		case R.id.context_popup:
			// Both branches open the popup activity with request code 2. When Formats.toInt gives
			// -1 for btn_type, the host is closed first.
			int buttonType = Formats.toInt(uInfo
					.getValue("btn_type"));

			if (buttonType == -1) {
				closeActivity();
				intent = null;

				requestCode = 2;
				nextActivity = popup.class;
			} else {
				intent = null;

				requestCode = 2;
				nextActivity = popup.class;
			}
			break;
		// Builds the ACTION_SEND intent directly, so no target class is set. Unlike shareRecord,
		// there is no chooser and no country check. The checks test the row's raw keys, while the
		// text uses the ShareInfo fields.
		case R.id.context_share:
			String shareTitle = "[" + appName + "]";
			String songText = "";
			String songStr = "";

			if (pInfo.getValue("name") != null) {
				shareTitle += String.format(getStringRes("context_format_share_record_name"), pInfo.getValue("name"));
			}

			if (pInfo.getValue("title") != null) {
				songText += title;
			}

			if (pInfo.getValue("artist") != null) {
				songText += " - " + artist;
			}

			if (!TextUtils.isEmpty(songText)) {
				songStr = String.format(getStringRes("context_format_share_record_song"), songText);
				shareTitle += " " + songStr;
			}

			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
			intent.putExtra(Intent.EXTRA_TITLE, shareTitle);

			if (pInfo.getValue("url_share") != null) {
				shareTitle += " - " + pInfo.getValue("url_share").trim();
			}

			intent.putExtra(Intent.EXTRA_TEXT, shareTitle);
			intent.setType("text/plain");
			break;
		case R.id.context_song_info:
			String subtitle = String.format(getString(R.string.context_format_song_info), title);

			uInfo.putValue("type", "INFO");

			pInfo.putValue("type", "INFO");
			pInfo.putValue("menu_name", subtitle);
			pInfo.putValue("m1", menuKey1);
			pInfo.putValue("m2", menuKey2);
			intent = null;
			nextActivity = songinfo.class;
			break;
		case R.id.context_sing_a_song:
			String singTitle = getString(R.string.context_sing_a_song);

			uInfo.putValue("type", "RECORD");

			pInfo.putValue("type", "RECORD");
			pInfo.putValue("menu_name", singTitle);
			pInfo.putValue("m1", menuKey1);
			pInfo.putValue("m2", menuKey2);
			intent = null;
			nextActivity = sing.class;
			break;
		case R.id.context_lylic_info:
			String albumTitle = String.format(getString(R.string.context_format_lylic_info), title);

			uInfo.putValue("type", "GASA");

			pInfo.putValue("type", "GASA");
			pInfo.putValue("menu_name", albumTitle);
			pInfo.putValue("m1", menuKey1);
			pInfo.putValue("m2", menuKey2);

			intent = null;
			nextActivity = songinfo.class;
			break;
		case R.id.context_artist_song:
			String artistTitle = String.format(getString(R.string.context_format_artist_song), artist);

			uInfo.putValue("type", "ARTIST");

			pInfo.putValue("type", "ARTIST");
			pInfo.putValue("menu_name", artistTitle);
			pInfo.putValue("m1", "MENU_SING");
			pInfo.putValue("m2", "SING_HOT");

			intent = null;
			nextActivity = singlist.class;
			break;
		case R.id.context_song_record:
			String recordTitle = String.format(getString(R.string.context_format_song_record), title);

			uInfo.putValue("type", "SONG");

			pInfo.putValue("type", "SONG");
			pInfo.putValue("menu_name", recordTitle);
			pInfo.putValue("m1", "MENU_LISTEN");
			pInfo.putValue("m2", "LISTEN_TIMELINE");

			intent = null;
			nextActivity = listenlist.class;
			break;
		case R.id.context_user_all_record:
		case R.id.context_user_record:
			String user_nickname_tittle = name;
			String user_title = "";
			// A member viewing records whose uid matches their own id, ignoring letter case, gets
			// the plain record title.
			if (memberId.equalsIgnoreCase(uid)) {
				user_title = getString(R.string.menu_record);
			} else {
				user_title = String.format(getString(R.string.context_format_user_record), user_nickname_tittle);
			}
			uInfo.putValue("type", "UID");

			pInfo.putValue("type", "UID");
			pInfo.putValue("menu_name", user_title);
			pInfo.putValue("m1", "MENU_MYHOLIC");
			pInfo.putValue("m2", "MY_REC");

			intent = null;
			nextActivity = listenlist.class;
			break;
		case R.id.context_my_record:
			String myrecordTitle = getString(R.string.menu_record);

			uInfo.putValue("type", "UID");

			pInfo.putValue("type", "UID");
			pInfo.putValue("menu_name", myrecordTitle);
			pInfo.putValue("m1", "MENU_MYHOLIC");
			pInfo.putValue("m2", "MY_REC");

			intent = null;
			nextActivity = listenlist.class;
			break;
		case R.id.context_go_holic:
			String holicTitle = getString(R.string.context_go_holic);

			uInfo.putValue("type", "UID");

			pInfo.putValue("type", "UID");
			pInfo.putValue("menu_name", holicTitle);
			pInfo.putValue("m1", menuKey1);
			pInfo.putValue("m2", menuKey2);

			intent = null;
			nextActivity = myholic.class;
			break;
		case R.id.context_best_song:
			String songTitle = getString(R.string.context_best_song);

			uInfo.putValue("type", "UID");

			pInfo.putValue("type", "UID");
			pInfo.putValue("menu_name", songTitle);
			pInfo.putValue("m1", menuKey1);
			pInfo.putValue("m2", menuKey2);

			intent = null;
			nextActivity = listen.class;
			break;
		case R.id.context_best_singer:
			String singerTitle = getString(R.string.context_best_singer);

			uInfo.putValue("type", "SONG");

			pInfo.putValue("type", "SONG");
			pInfo.putValue("menu_name", singerTitle);
			pInfo.putValue("m1", menuKey1);
			pInfo.putValue("m2", menuKey2);

			intent = null;
			nextActivity = listen.class;
			break;
		case R.id.context_best_holic:
			String myholicTitle = getString(R.string.context_best_holic);

			uInfo.putValue("type", "SONG");

			pInfo.putValue("type", "SONG");
			pInfo.putValue("menu_name", myholicTitle);
			pInfo.putValue("m1", menuKey1);
			pInfo.putValue("m2", menuKey2);

			intent = null;
			nextActivity = myholic.class;
			break;
		case R.id.menu_setting:
			uInfo.putValue("type", "");

			pInfo.putValue("type", "");
			pInfo.putValue("m1", "MENU");
			pInfo.putValue("m2", "MENU_SETTING");

			intent = null;

			requestCode = 2;
			nextActivity = setting.class;
			break;
		case R.id.menu_ticket:
			uInfo.putValue("type", "");

			pInfo.putValue("type", "");
			pInfo.putValue("m1", "MENU");
			pInfo.putValue("m2", "MENU_TICKET");

			intent = null;
			nextActivity = ticketlist.class;
			break;
		case R.id.menu_myholic:
			intent = null;
			nextActivity = myholic.class;
			break;
		}

		// No target screen (e.g. not logged in): nothing to open
		if ((intent == null) && (nextActivity != null)) {
			intent = createIntentWithData(nextActivity);
		}

		// When the host is already the target class and the new m1 equals the current menuKey1 in
		// any letter case, nothing starts. For example, in singlist with MENU_SING, the
		// artist-song action returns here. With a different or null m1, the same-class host
		// closes, unless it is the main activity, before the new one starts.
		if (intent != null) {
			String oldCate = menuKey1;
			String newCate = oldCate;

			if (pInfo != null) {
				newCate = pInfo.getValue("m1");
			}

			if (getBaseActivity().getClass() == nextActivity) {
				if (menuKey1.equalsIgnoreCase(newCate)) {
					return;
				}

				closeUnlessMain();
			}

			// Only a home target clears the task above it. Every other target is brought to the
			// front if it already exists.
			if (nextActivity == home.class) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			}

			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Same as loadDrawable but with a known id. A missing id gives null.
	 */
	protected Drawable loadDrawableById(int resId) {
		Drawable result;

		try {
			result = getResources().getDrawable(resId);
			Rect rect = new Rect(0, 0, result.getIntrinsicWidth(),
					result.getIntrinsicHeight());
			result.setBounds(rect);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * Maps an id to its entry name and returns the string resource with that name. For example, an
	 * item named menu_setting returns the "menu_setting" string if one exists. An unknown id
	 * passes an empty name to getStringRes.
	 */
	protected String getResourceKey(int resId) {
		String result = "";

		try {
			result = getResources().getResourceEntryName(resId);
		} catch (Resources.NotFoundException e) {
		}

		return getStringRes(result);
	}

	/**
	 * Returns an empty string when the id has no resource entry.
	 */
	protected String getResourceName(int resId) {
		String result = "";

		try {
			result = getResources().getResourceEntryName(resId);
		} catch (Resources.NotFoundException e) {
		}

		return result;
	}

	/**
	 * Stores the flag on the host activity.
	 */
	public void setActivityFlag(boolean resetFlag) {
		getBaseActivity().resetFlag = resetFlag;
	}

	/**
	 * Returns null when the fragment has no view yet or the lookup throws.
	 */
	public View findViewByIdSafe(int viewId) {
		View view = null;

		try {
			view = getView().findViewById(viewId);
		} catch (Exception e) {
		}

		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.info(logTag, logPrefix());

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Records which fragment opened the context menu, so onContextItemSelected acts only in that fragment.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getBaseActivity().contextMenuFragment = this;
	}

	/**
	 * Counterpart of onActivityCreated: queries only when queryOnCreate is false.
	 */
	@Override
	public void onResume() {
		Logger.info(logTag, logPrefix());

		super.onResume();

		if (!queryOnCreate) {
			sendQuery2();
		}
	}

	@Override
	public void onPause() {
		Logger.info(logTag, logPrefix());

		super.onPause();
	}

	@Override
	public void onStart() {
		Logger.info(logTag, logPrefix());

		// Reads the host's own intent, not startIntent. An argument-started fragment inside a MAIN
		// host still reloads here, and clears preferences when login_check is false.
		Intent intent = getBaseActivity().getIntent();
		String action = intent.getAction();

		if ((action != null) && action.equalsIgnoreCase(Intent.ACTION_MAIN)) {
			reloadPreferences();

			if (!loginChecked) {
				clearAndRefresh();
			}
		}

		// Preferences are reloaded, and cleared if needed, before the framework's onStart runs.
		super.onStart();
	}
}
