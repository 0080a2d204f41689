package kr.welvilin.karaoke.v2.data;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import kr.welvilin.karaoke.EngineHost;
import kr.welvilin.karaoke.KaraokeConstants;
import kr.welvilin.karaoke.app.SongActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (an ACTION_MAIN launch) starts the song database update, which copies the
 * database and the songs that come with the app and tells how it went.
 */
@RunWith(RobolectricTestRunner.class)
public class SongDBUpdaterTest {
    private EngineHost host;

    @Before
    public void start() throws Exception {
        host = new EngineHost(false);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void copiesTheAssetsAndBroadcastsItsStates() throws Exception {
        List<Integer> states = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra("STATE_SONGDB_UPDATE", -1));
            }
        }, new IntentFilter("AONMEDIA_KARAOKE_SONGDB_UPDATE"), Context.RECEIVER_NOT_EXPORTED);
        host.launch(SongActivity.class, new Intent(Intent.ACTION_MAIN));
        host.runUntil(() -> states.size() == 2, 5000);
        // Robolectric hands the receiver the updater's own Intent, which the second state has
        // already changed; a device would deliver a copy of each.
        assertEquals(2, states.size());
        assertEquals(1, (int) states.get(1));
        assertEquals(512, new File(KaraokeConstants.dataDir, "song.db").length());
        assertEquals(512, new File(KaraokeConstants.dataDir, "user.db").length());
        assertEquals(11350, new File(KaraokeConstants.skymDir, "03314.skym").length());
    }
}
