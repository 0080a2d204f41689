package kr.welvilin.karaoke.kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import java.util.ArrayList;
import java.util.List;
import kr.welvilin.karaoke.Start;
import kr.welvilin.karaoke.kpop.app.BaseListFragment;
import kr.welvilin.karaoke.kpop.content.SearchRecentProvider;
import kr.welvilin.karaoke.kpop.data.KPItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The browse screens (tabs, lists, sub-menus, notices, search) against the stand-in app server. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        Start.useServer(server.start());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static KPItem item(String... pairs) {
        KPItem item = new KPItem();
        for (int i = 0; i < pairs.length; i += 2) item.putValue(pairs[i], pairs[i + 1]);
        return item;
    }

    static <T extends Activity> T open(Class<T> screen, KPItem listItem) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("KPOP_LISTITEM", listItem);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void logIn(String mid, String email) {
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putString("mid", mid).putString("email", email).putString("pwd", "****").commit();
    }

    /** Waits (10 s at most) until the fragment holds n rows, then lays the screen out tall enough to show them all. */
    static ListView rows(Activity activity, BaseListFragment fragment, int n) throws Exception {
        for (int i = 0; i < 1500 && fragment.dataManager.getItems().size() < n; i++) Start.settle(20);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 6000);
        return fragment.getListView();
    }

    static List<String> column(BaseListFragment fragment, String key) {
        List<String> values = new ArrayList<>();
        for (Object row : fragment.dataManager.getItems()) values.add(((KPItem) row).getValue(key));
        return values;
    }

    static Intent clickRow(Activity activity, ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    static KPItem listItem(Intent intent) {
        return (KPItem) intent.getParcelableExtra("KPOP_LISTITEM");
    }

    @Test
    public void singlistShowsAMenusSongsPagesOnScrollAndARowOpensSing() throws Exception {
        singlist activity = open(singlist.class, item("m1", "MENU_SING", "m2", "SING_HOT", "menu_name", "Hot"));
        BaseListFragment fragment = (BaseListFragment) activity.getCurrentFragment();
        ListView list = rows(activity, fragment, 20);
        assertEquals("Morning Light", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // all 20 rows and the footer are on screen: the next page is asked for
        list = rows(activity, fragment, 24);
        assertEquals(24, fragment.dataManager.getItems().size());

        Intent sing = clickRow(activity, list, 3);
        assertEquals("kr.welvilin.karaoke.kpop.sing", sing.getComponent().getClassName());
        assertEquals("10004", listItem(sing).getValue("song_id"));

        singlist newSongs = open(singlist.class, item("m1", "MENU_SING", "m2", "SING_NEW"));
        BaseListFragment newList = (BaseListFragment) newSongs.getCurrentFragment();
        rows(newSongs, newList, 5);
        assertEquals(List.of("10002", "10004", "10005", "10008", "10013"), column(newList, "song_id"));
    }

    @Test
    public void aSongRowsMovieOpensItsVideoAndItsContextMenuItsRecordings() throws Exception {
        singlist activity = open(singlist.class, item("m1", "MENU_SING", "m2", "SING_HOT"));
        BaseListFragment fragment = (BaseListFragment) activity.getCurrentFragment();
        ListView list = rows(activity, fragment, 20);

        list.getChildAt(7).findViewById(R.id.movie).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://video.example.com/watch?v=s10008", video.getDataString());

        list.getChildAt(2).findViewById(R.id.arrow).performClick();
        assertEquals(fragment, activity.contextMenuFragment);
        fragment.onContextItemSelected(new RoboMenuItem(R.id.context_song_record));
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals("kr.welvilin.karaoke.kpop.listenlist", records.getComponent().getClassName());

        listenlist song = Robolectric.buildActivity(listenlist.class, records).setup().get();
        BaseListFragment songRecords = (BaseListFragment) song.getCurrentFragment();
        rows(song, songRecords, 2);
        assertEquals(List.of("50018", "50002"), column(songRecords, "record_id"));
    }

    @Test
    public void listenlistShowsTheTimelineNewestFirstPagesAndOpensListenOrTheSingersPage() throws Exception {
        listenlist activity = open(listenlist.class, item("m1", "MENU_LISTEN", "m2", "LISTEN_TIMELINE"));
        BaseListFragment fragment = (BaseListFragment) activity.getCurrentFragment();
        ListView list = rows(activity, fragment, 20);
        assertEquals("50023", column(fragment, "record_id").get(0));
        assertEquals("2013.05.29", ((TextView) list.getChildAt(0).findViewById(R.id.date)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.date).getVisibility());
        // 22 public recordings: the second page brings two, the private 50003 is not among them
        list = rows(activity, fragment, 22);
        assertEquals(22, fragment.dataManager.getItems().size());
        assertFalse(column(fragment, "record_id").contains("50003"));

        Intent listen = clickRow(activity, list, 1);
        assertEquals("kr.welvilin.karaoke.kpop.listen", listen.getComponent().getClassName());
        assertEquals("50022", listItem(listen).getValue("record_id"));

        list.getChildAt(1).findViewById(R.id.image).performClick();
        Intent holic = shadowOf(activity).getNextStartedActivity();
        assertEquals("kr.welvilin.karaoke.kpop.myholic", holic.getComponent().getClassName());
        assertEquals("u1001", listItem(holic).getValue("uid"));
        assertEquals("UID", listItem(holic).getValue("type"));
    }

    @Test
    public void theLockOfAMembersOwnRecordingAsksThenMakesItPrivate() throws Exception {
        logIn("u1001", "mina@example.com");
        listenlist activity = open(listenlist.class, item("m1", "MENU_MYHOLIC", "m2", "MY_REC", "uid", "u1001"));
        BaseListFragment fragment = (BaseListFragment) activity.getCurrentFragment();
        ListView list = rows(activity, fragment, 12);
        assertEquals(12, fragment.dataManager.getItems().size());
        // her private recording is listed for her
        assertTrue(column(fragment, "record_id").contains("50003"));

        list.getChildAt(0).findViewById(R.id.lock).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_record_set_private), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        for (int i = 0; i < 1500 && !"N".equals(server.find("records", "record_id", "50022").get(0).get("is_on")); i++) Start.settle(20);
        assertEquals("N", server.find("records", "record_id", "50022").get(0).get("is_on"));
        // the list is loaded again and shows the change
        for (int i = 0; i < 1500 && (fragment.dataManager.getItems().size() < 12 || !"N".equals(column(fragment, "is_on").get(0))); i++) Start.settle(20);
        assertEquals("N", column(fragment, "is_on").get(0));
    }

    static ViewPager pager(Activity activity, int tabs) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int i = 0; i < 1500 && pager.getAdapter().getCount() < tabs; i++) Start.settle(20);
        Start.settle(100);
        return pager;
    }

    @Test
    public void aTabScreenMakesOneTabPerMenuEntryWithTheFragmentOfItsType() throws Exception {
        listentab listen = open(listentab.class, item("m1", "MENU", "m2", "MENU_LISTEN", "menu_name", "Listen"));
        ViewPager pager = pager(listen, 2);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Timeline", pager.getAdapter().getPageTitle(0));
        assertEquals("Top 100", pager.getAdapter().getPageTitle(1));
        BaseListFragment timeline = (BaseListFragment) listen.getCurrentFragment();
        assertTrue(timeline instanceof ListenListFragment);
        rows(listen, timeline, 20);
        assertEquals("50023", column(timeline, "record_id").get(0));

        singtab sing = open(singtab.class, item("m1", "MENU", "m2", "MENU_SING", "menu_name", "Sing"));
        pager = pager(sing, 3);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(sing.getCurrentFragment() instanceof SingListFragment);
        pager.setCurrentItem(2);
        Start.settle(100);
        NoticeFragment event = (NoticeFragment) sing.getCurrentFragment();
        for (int i = 0; i < 1500 && event.dataManager.getCurrentItem() == null; i++) Start.settle(20);
        assertEquals("Weekly event", ((TextView) event.getView().findViewById(R.id.txt_notice_title)).getText().toString());
    }

    @Test
    public void navilistListsAMenusEntriesAndOpensEachByItsType() throws Exception {
        navilist activity = open(navilist.class, item("m1", "MENU", "m2", "MENU_SING"));
        BaseListFragment fragment = (BaseListFragment) activity.getCurrentFragment();
        ListView list = rows(activity, fragment, 3);
        assertEquals("New", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        Intent newSongs = clickRow(activity, list, 1);
        assertEquals("kr.welvilin.karaoke.kpop.singlist", newSongs.getComponent().getClassName());
        assertEquals("SING_NEW", listItem(newSongs).getValue("m2"));

        list.getChildAt(2).findViewById(R.id.arrow).performClick();
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals("kr.welvilin.karaoke.kpop.notice", event.getComponent().getClassName());
        assertEquals("2", listItem(event).getValue("notice_id"));
    }

    @Test
    public void theNoticeMenuListsTheNoticesAndOneOpensWithItsText() throws Exception {
        singlist host = open(singlist.class, item("m1", "MENU_SING", "m2", "SING_HOT"));
        Intent menu = ((BaseListFragment) host.getCurrentFragment()).handleMenuItem(R.id.menu_notice);
        assertEquals("MENU_INFO", listItem(menu).getValue("m2"));
        noticelist activity = Robolectric.buildActivity(noticelist.class, menu).setup().get();
        BaseListFragment fragment = (BaseListFragment) activity.getCurrentFragment();
        ListView list = rows(activity, fragment, 2);
        assertEquals("Weekly event", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        Intent open = clickRow(activity, list, 1);
        notice page = Robolectric.buildActivity(notice.class, open).setup().get();
        for (int i = 0; i < 1500 && page.getCurrentFragment().dataManager.getCurrentItem() == null; i++) Start.settle(20);
        assertEquals("Welcome", ((TextView) page.findViewById(R.id.txt_notice_title)).getText().toString());
        assertEquals("Sing your favourite songs and share your recordings.", ((TextView) page.findViewById(R.id.txt_notice_content)).getText().toString());
        ImageView picture = page.findViewById(R.id.img_notice_image);
        assertEquals(View.VISIBLE, picture.getVisibility());
        for (int i = 0; i < 1500 && !(picture.getDrawable() instanceof BitmapDrawable); i++) Start.settle(20);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);

        page.findViewById(R.id.btn_notice_list).performClick();
        assertEquals("kr.welvilin.karaoke.kpop.noticelist", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    static Intent searchFor(String query) {
        Bundle appData = new Bundle();
        appData.putString("type", "");
        appData.putString("m1", "MENU");
        appData.putString("m2", "MENU_SING");
        appData.putParcelable("KPOP_LISTITEM", item("m1", "MENU", "m2", "MENU_SING"));
        return new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), search.class)
                .putExtra(SearchManager.QUERY, query).putExtra(SearchManager.APP_DATA, appData);
    }

    @Test
    public void aSearchShowsOnlyTheMatchingSongsAndIsKeptForSuggestions() throws Exception {
        ActivityController<search> controller = Robolectric.buildActivity(search.class, searchFor("sora")).setup();
        search activity = controller.get();
        BaseListFragment fragment = (BaseListFragment) activity.getCurrentFragment();
        assertTrue(fragment instanceof SingListFragment);
        rows(activity, fragment, 4);
        Start.settle(200);
        assertEquals(List.of("Paper Moon Road", "Falling Stars", "Seoul Rain", "First Snow"), column(fragment, "title"));

        // the suggestions for "so" hold the query, saved on a thread of its own
        int suggestions = 0;
        for (int i = 0; i < 1500 && suggestions == 0; i++, Start.settle(20)) {
            try (Cursor recent = activity.getContentResolver().query(Uri.parse("content://" + SearchRecentProvider.AUTHORITY + "/search_suggest_query"), null, " ?", new String[] {"so"}, null)) {
                suggestions = recent.getCount();
            }
        }
        assertEquals(1, suggestions);

        // a new search on the open screen lists its own matches (title or artist)
        controller.newIntent(searchFor("harbo"));
        for (int i = 0; i < 1500 && !column(fragment, "song_id").contains("10020"); i++) Start.settle(20);
        ListView list = rows(activity, fragment, 4);
        assertEquals(List.of("10001", "10006", "10011", "10020"), column(fragment, "song_id"));

        // a row's context menu opens the artist's songs
        list.getChildAt(0).findViewById(R.id.arrow).performClick();
        fragment.onContextItemSelected(new RoboMenuItem(R.id.context_artist_song));
        Intent artist = shadowOf(activity).getNextStartedActivity();
        assertEquals("ARTIST", listItem(artist).getValue("type"));
        singlist songs = Robolectric.buildActivity(singlist.class, artist).setup().get();
        BaseListFragment artistList = (BaseListFragment) songs.getCurrentFragment();
        rows(songs, artistList, 4);
        assertEquals(List.of("10001", "10006", "10011", "10020"), column(artistList, "song_id"));
    }

    @Test
    public void aGuestGetsTheLoginPromptForTheMenusThatNeedALogin() throws Exception {
        listenlist activity = open(listenlist.class, item("m1", "MENU_LISTEN", "m2", "LISTEN_TIMELINE"));
        BaseListFragment fragment = (BaseListFragment) activity.getCurrentFragment();
        rows(activity, fragment, 20);
        for (int menu : new int[] {R.id.menu_record, R.id.menu_myholic, R.id.menu_favorite, R.id.menu_ticket}) {
            assertEquals(null, fragment.handleMenuItem(menu));
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(prompt.isShowing());
            // yes opens the settings, where the member logs in
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("kr.welvilin.karaoke.kpop.setting", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
