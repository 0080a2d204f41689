package kr.welvilin.karaoke.kpop;

import static kr.welvilin.karaoke.kpop.Screens.await;
import static kr.welvilin.karaoke.kpop.Screens.click;
import static kr.welvilin.karaoke.kpop.Screens.item;
import static kr.welvilin.karaoke.kpop.Screens.logIn;
import static kr.welvilin.karaoke.kpop.Screens.open;
import static kr.welvilin.karaoke.kpop.Screens.openNext;
import static kr.welvilin.karaoke.kpop.Screens.text;
import static kr.welvilin.karaoke.kpop.Screens.withItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appserver.AppServer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Map;
import javax.imageio.ImageIO;
import kr.welvilin.karaoke.Start;
import kr.welvilin.karaoke.kpop.data.KPItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The my holic page, its profile edit dialog and its song buttons against the stand-in app server. */
@RunWith(RobolectricTestRunner.class)
public class MyHolicTest {
    AppServer server;

    /** The gallery: one picture, with its file path in MediaStore's DATA column. */
    public static class Gallery extends ContentProvider {
        static File photo;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {photo.getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        Start.useServer(server.start());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    Map<String, String> member(String mid) {
        return server.find("users", "mid", mid).get(0);
    }

    static String peopleText(Activity a, int id) {
        return ((TextView) a.findViewById(R.id.include_profile_people).findViewById(id)).getText().toString();
    }

    static myholic openHolic(KPItem list) throws Exception {
        myholic activity = open(myholic.class, withItem(list));
        await(() -> !peopleText(activity, R.id.txt_profile_nickname).isEmpty());
        return activity;
    }

    ProfileEditDialog editDialog(myholic activity, int button) {
        click(activity, button);
        return (ProfileEditDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void theOwnerChangesTheCommentAndThePhotoOnTheServerAndOnScreen() throws Exception {
        logIn("u1001", "mina@example.com");
        setting from = open(setting.class, null);
        from.getCurrentFragment().handleMenuItem(R.id.menu_myholic);
        myholic activity = openNext(from, myholic.class);
        await(() -> !peopleText(activity, R.id.txt_profile_nickname).isEmpty());
        assertEquals("Mina", peopleText(activity, R.id.txt_profile_nickname));
        assertEquals("3,488", peopleText(activity, R.id.txt_profile_hit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_profile_edit).getVisibility());

        View form = editDialog(activity, R.id.txt_profile_comment).getView();
        assertEquals(View.VISIBLE, form.findViewById(R.id.include_profile_edit_comment).getVisibility());
        ((TextView) form.findViewById(R.id.edt_profile_edit_comment)).setText("Singing every day");
        form.findViewById(R.id.btn_profile_edit_save).performClick();
        assertEquals("Singing every day", text(activity, R.id.txt_profile_comment));
        await(() -> member("u1001").get("ment").equals("Singing every day"));
        assertEquals("Singing every day", member("u1001").get("ment"));

        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", photo);
        Gallery.photo = photo;
        Robolectric.buildContentProvider(Gallery.class).create("gallery");
        Uri picked = Uri.parse("content://gallery/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(photo);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        form = editDialog(activity, R.id.btn_profile_edit).getView();
        form.findViewById(R.id.btn_profile_edit_pick).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        ImageView image = activity.findViewById(R.id.img_profile_image);
        assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        form.findViewById(R.id.btn_profile_edit_upload).performClick();
        await(() -> member("u1001").get("url_profile").startsWith("img/photo_"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.files.get(member("u1001").get("url_profile").substring(4)));
    }

    @Test
    public void theSongButtonsOfAPageOpenTheSongsInfoAndItsLyrics() throws Exception {
        logIn("u1001", "mina@example.com");
        myholic activity = openHolic(item("type", "UID", "uid", "u1002", "song_id", "10003", "m1", "MENU_LISTEN", "m2", "LISTEN_TIMELINE"));
        assertEquals("Joon", peopleText(activity, R.id.txt_profile_nickname));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_profile_edit).getVisibility());

        click(activity, R.id.context_song_info);
        songinfo info = openNext(activity, songinfo.class);
        await(() -> !text(info, R.id.txt_song_title).isEmpty());
        assertEquals("City of Rain", text(info, R.id.txt_song_title));
        assertEquals("The Lanterns", text(info, R.id.txt_song_artist));
        assertTrue(text(info, R.id.txt_song_detail).contains("Composer: M. Lee"));
        assertEquals(View.GONE, info.findViewById(R.id.txt_song_lyrics).getVisibility());

        click(activity, R.id.context_lylic_info);
        songinfo lyrics = openNext(activity, songinfo.class);
        await(() -> !text(lyrics, R.id.txt_song_lyrics).isEmpty());
        assertEquals("City of rain, city of light\nUmbrellas dancing through the night", text(lyrics, R.id.txt_song_lyrics));
        assertEquals(View.GONE, lyrics.findViewById(R.id.txt_song_detail).getVisibility());
    }

    @Test
    public void theShareButtonSendsThePageAsText() throws Exception {
        myholic activity = openHolic(item("type", "UID", "uid", "u1002"));
        click(activity, R.id.context_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("[K-pop Karaoke]Joon sings", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
