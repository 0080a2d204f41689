package kr.welvilin.karaoke.kpop.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;

import kr.welvilin.karaoke.kpop.R;
import kr.welvilin.karaoke.kpop.actionbarcompat.ActionBarActivity2;
import kr.welvilin.karaoke.kpop.content.SearchRecentProvider;
import kr.welvilin.karaoke.kpop.data.DataCache;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Logger;

/**
 * Base of every screen: lays out R.layout.activity_base (fragment container R.id.fragment1 with
 * the admob and adpopcorn ad containers), hosts the screen's fragment, inflates the options menu,
 * shows the loading progress and the popups 16 (ticket), 17 (message) and 20 (login), and carries
 * the menu loader whose result reaches onItemChanged.
 */
public class BaseActivity extends ActionBarActivity2 {
	static final String logTag = new Exception().getStackTrace()[0].getFileName();

	/**
	 * The layout's content and ad state, as the ad code reads them.
	 */
	public static class MainLayout {
		public ViewGroup contentLayout;
		boolean adEnabled = false;

		public boolean isAdEnabled() {
			return adEnabled;
		}

		/**
		 * The ad view shown in the admob container, taken out of it so it can be shown again; null
		 * when there is none.
		 */
		public View getAdView() {
			ViewGroup admob = (contentLayout == null) ? null : (ViewGroup) contentLayout.findViewById(R.id.admob);
			if (admob == null || admob.getChildCount() == 0) {
				return null;
			}
			View adView = admob.getChildAt(0);
			admob.removeView(adView);
			return adView;
		}
	}

	public String userId = "";
	public BaseFragment contextMenuFragment = null;
	public boolean resetFlag = false;

	/**
	 * The menu keys and type of the item this screen was opened with (handleIntent).
	 */
	public String m1 = "";
	public String m2 = "";
	public String type = "";

	public String dataDirPath = dataDir;
	public String tempDirPath = baseDir + File.separator + "temp";

	protected int menuLevel = 1;
	protected DataCache menuLoader = null;
	protected final MainLayout adHolder = new MainLayout();

	private KPItem listItem = null;
	private ProgressDialog loadingDialog = null;
	private final SparseBooleanArray menuVisibility = new SparseBooleanArray();

	/**
	 * "method() " of the method that called this one: index 3 on Android, whose trace starts with
	 * the VM's frame, as in BaseFragment.logPrefix.
	 */
	public static String getLogPrefix() {
		return Thread.currentThread().getStackTrace()[3].getMethodName() + "() ";
	}

	public static String getMethodName() {
		return Thread.currentThread().getStackTrace()[3].getMethodName() + "() ";
	}

	/**
	 * "method() " of the caller of the method that called this one.
	 */
	public static String getCallerMethodName() {
		return Thread.currentThread().getStackTrace()[4].getMethodName() + "() ";
	}

	/**
	 * Posts a status-bar notification that opens target. ongoing keeps it until the app removes
	 * it; otherwise a tap clears it.
	 */
	public static void showNotification(Context context, int id, boolean ongoing, Class<?> target, long when, String ticker, String title, String text) {
		showNotification(context, id, ongoing, new Intent(context, target), when, ticker, title, text);
	}

	/**
	 * The same, opening the given intent (its screen and extras).
	 */
	public static void showNotification(Context context, int id, boolean ongoing, Intent intent, long when, String ticker, String title, String text) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pending = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(context.getPackageName(), title == null ? context.getPackageName() : title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, context.getPackageName());
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_menu_01).setContentTitle(title).setContentText(text).setTicker(ticker)
				.setContentIntent(pending).setOngoing(ongoing).setAutoCancel(!ongoing);
		if (when > 0) {
			builder.setWhen(when);
		}
		manager.notify(id, builder.build());
	}

	/**
	 * Run after the screen is laid out (ActivityDelayedRunnable): the screen's menu is requested.
	 */
	static void runDelayedTask(BaseActivity activity) {
		activity.requestMenu();
	}

	/**
	 * Run on the UI thread by DismissProgressTask, which hideProgress posts.
	 */
	static void dismissProgressOf(BaseActivity activity) {
		activity.dismissProgress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored login, as BaseFragment reads it; a fragment's answer updates it.
		userId = getSharedPreferences(getPackageName(), 0).getString("mid", "");
		setContentView(R.layout.activity_base);
		adHolder.contentLayout = (ViewGroup) findViewById(R.id.content_base);
		handleIntent(getIntent());
		menuLoader = new DataCache(getApplicationContext(), new ActivityMessageHandler(this), null, userId, "", "");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getWindow().getDecorView().post(new ActivityDelayedRunnable(this));
	}

	@Override
	protected void onDestroy() {
		dismissProgress();
		menuLoader.load(this, true);
		super.onDestroy();
	}

	/**
	 * Reads the item the screen was opened with (KPOP_LISTITEM, at the top or in the search's
	 * app_data bundle) and takes its menu keys and type.
	 */
	public void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// A new search replaces the screen's intent, which its lists read the query from, and
			// is kept among the recent queries the search box suggests.
			setIntent(intent);
			new SearchRecentSuggestions(this, SearchRecentProvider.AUTHORITY, SearchRecentProvider.DATABASE_MODE_QUERIES)
					.saveRecentQuery(intent.getStringExtra(SearchManager.QUERY), null);
		}
		Bundle appData = intent.getBundleExtra("app_data");
		KPItem item = (appData != null) ? appData.getParcelable("KPOP_LISTITEM") : null;
		if (item == null && intent.getExtras() != null) {
			item = intent.getExtras().getParcelable("KPOP_LISTITEM");
		}
		if (item != null) {
			listItem = item;
			m1 = (item.getValue("m1") == null) ? "" : item.getValue("m1");
			m2 = (item.getValue("m2") == null) ? "" : item.getValue("m2");
			type = (item.getValue("type") == null) ? "" : item.getValue("type");
		}
	}

	public KPItem getListItem() {
		return listItem;
	}

	public MainLayout getMainLayout() {
		return (adHolder.contentLayout == null) ? null : adHolder;
	}

	/**
	 * The fragment in R.id.fragment1, or the one tagged "fragment1"; null when none is a
	 * BaseFragment.
	 */
	public BaseFragment getCurrentFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment1);
		if (fragment == null) {
			fragment = getSupportFragmentManager().findFragmentByTag("fragment1");
		}
		return (fragment instanceof BaseFragment) ? (BaseFragment) fragment : null;
	}

	/**
	 * Adds the screen's fragment, unless a restored one already holds the tag.
	 */
	public void addFragment(int containerId, Fragment fragment, String tag) {
		if (tag == null || getSupportFragmentManager().findFragmentByTag(tag) == null) {
			getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
		}
	}

	public void replaceFragment(int containerId, Fragment fragment, String tag) {
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
	}

	/**
	 * The screen started as the app's entry (ACTION_MAIN), which other screens go back to.
	 */
	public boolean isMainActivity() {
		return Intent.ACTION_MAIN.equals(getIntent().getAction());
	}

	public void closeActivity() {
		finish();
	}

	public void exitApp() {
		exitActivity();
	}

	/**
	 * A popup was closed: the menu and views are shown again as they are.
	 */
	public void onDialogClosed() {
		refreshViews();
	}

	public void refreshViews() {
		supportInvalidateOptionsMenu();
	}

	/**
	 * The dialog-like look of a popup screen: the screen behind stays dimmed and visible, and a
	 * touch outside closes it.
	 */
	public void applyPopupStyle() {
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setFinishOnTouchOutside(true);
	}

	/**
	 * The loading popup; cancelling it (back) only closes it.
	 */
	public void showProgress() {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(getStringByName("msg_data_loading"));
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new ActivityRefreshCancelListener(this));
		}
		if (!isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * Closes the loading popup from any thread.
	 */
	public void hideProgress() {
		getWindow().getDecorView().post(new DismissProgressTask(this));
	}

	public void dismissProgress() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Stops the current fragment's pending requests, an upload among them.
	 */
	public void cancelUpload() {
		BaseFragment fragment = getCurrentFragment();
		if (fragment != null && fragment.dataManager != null) {
			fragment.dataManager.load(this, true);
		}
	}

	/**
	 * Opens the options-menu entry of a menu name, "MENU_SING" or "menu_sing" alike, through the
	 * current fragment; a name with no menu entry opens nothing. Menus open at their first entry
	 * (index 0).
	 */
	public void openMenu(String menuName, int index) {
		int id = getResourceId(menuName.toLowerCase(java.util.Locale.US), "id");
		BaseFragment fragment = getCurrentFragment();
		if (id != 0 && fragment != null) {
			fragment.handleMenuItem(id);
		}
	}

	public void showPopup(int id) {
		showDialogWithBundle(id, null);
	}

	/**
	 * Requests this screen's menu; screens with menus (navitab) add the query after this call.
	 */
	public void requestMenu() {
		menuLoader.memberId = userId;
		menuLoader.reset();
	}

	/**
	 * The menu loader's answer has arrived.
	 */
	public void onItemChanged() {
		Logger.debug(logTag, getLogPrefix() + menuLoader.getItems().size());
	}

	/**
	 * Opens the sing screen for a song: its id, title, file path and type.
	 */
	public void playSong(int songId, String name, String path, String code) {
		KPItem item = new KPItem();
		item.putValue("song_id", String.valueOf(songId));
		item.putValue("title", name);
		item.putValue("url_song", path);
		item.putValue("type", code);
		Intent intent = new Intent().setClassName(this, "kr.welvilin.karaoke.kpop.sing");
		intent.putExtra("KPOP_LISTITEM", item);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * The menu loader's results: what 1 (ok) gives onItemChanged; 3 and 4 show the error.
	 */
	public void handleServerCode(int what, String opcode, String code, String message) {
		Logger.debug(logTag, getLogPrefix() + what + ", " + opcode + ", " + code + ", " + message);
		if (what != 0) {
			hideProgress();
		}
		if (what == 1) {
			onItemChanged();
		} else if (what == 3 || what == 4) {
			showToast(getStringByName("errmsg_network_data") + "\n(" + code + ")", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Back is the screen fragment's first: one that is not ready to leave (a web page with
	 * history to go back in) keeps the screen.
	 */
	@Override
	public void onBackPressed() {
		BaseFragment fragment = getCurrentFragment();
		if (fragment == null || fragment.isEnabled()) {
			super.onBackPressed();
		}
	}

	/**
	 * Search starts with the screen's type, menu keys and items, which the search screen reads
	 * from app_data.
	 */
	@Override
	public boolean onSearchRequested() {
		Bundle appData = new Bundle();
		appData.putString("type", type);
		appData.putString("m1", m1);
		appData.putString("m2", m2);
		if (listItem != null) {
			appData.putParcelable("KPOP_LISTITEM", listItem);
		}
		startSearch(null, false, appData, false);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options, menu);
		super.onCreateOptionsMenu(menu);
		// Visibility set before the menu existed (onPostCreate) is applied now.
		for (int i = 0; i < menuVisibility.size(); i++) {
			super.setMenuItemVisible(menuVisibility.keyAt(i), menuVisibility.valueAt(i));
		}
		return true;
	}

	@Override
	protected MenuItem setMenuItemVisible(int id, boolean visible) {
		menuVisibility.put(id, visible);
		return super.setMenuItemVisible(id, visible);
	}

	/**
	 * Popups 16 (ticket: go to the ticket list), 17 (a message) and 20 (login: go to the
	 * settings); their text is args' "message", set on each show in onPrepareDialog.
	 */
	@Override
	protected Dialog createDialog(int id, Bundle args) {
		if (id != 16 && id != 17 && id != 20) {
			return super.createDialog(id, args);
		}
		alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(getStringByName("alert_title_confirm"));
		// The ticket offer has its own text when it is shown without one.
		alertBuilder.setMessage(id == 16 ? getStringByName("msg_ticket_offer") : "");
		alertBuilder.setCancelable(true);
		if (id == 16) {
			alertBuilder.setPositiveButton(getStringByName("btn_title_pass"), new ActivityMenuTicketClickListener(this, getCurrentFragment()));
			alertBuilder.setNegativeButton(getStringByName("btn_title_no"), new ActivityQuitClickListener(this));
			alertBuilder.setOnCancelListener(new ActivityQuitCancelListener(this));
		} else if (id == 17) {
			alertBuilder.setPositiveButton(getStringByName("btn_title_confirm"), new ActivityAlertOkListener(this));
			alertBuilder.setOnCancelListener(new ActivityAlertCancelListener(this));
		} else {
			alertBuilder.setPositiveButton(getStringByName("btn_title_yes"), new ActivityMenuSettingClickListener(this, getCurrentFragment()));
			alertBuilder.setNegativeButton(getStringByName("btn_title_no"), new ActivityConfirmOkListener(this));
			alertBuilder.setOnCancelListener(new ActivityConfirmCancelListener(this));
		}
		return alertBuilder.create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		if (id == 16 || id == 17 || id == 20) {
			String message = (args == null) ? null : args.getString("message");
			if (message == null) {
				message = getStringByName(id == 20 ? "warning_nologin_menu" : id == 16 ? "msg_ticket_offer" : "errmsg_dataerror");
			}
			((AlertDialog) dialog).setMessage(message);
		}
	}
}
