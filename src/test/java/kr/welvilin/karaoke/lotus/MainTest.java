package kr.welvilin.karaoke.lotus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.util.List;
import kr.welvilin.karaoke.EngineHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Main hands a song number to Song and a recording name to Talk. Both check the app's package
 * name, and under this app's id they refuse: they close without playing or asking the servers.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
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
    public void songAndTalkRefuseUnderThisAppsId() throws Exception {
        for (String extra : new String[] {"SONGPLAYER_SONGNUMBER=4711", "SONGPLAYER_RECORDNAME=take1"}) {
            Main main = host.launch(Main.class, new Intent().putExtras(EngineHost.extras(extra)));
            assertTrue(main.isFinishing());
            host.run(200);
        }
        assertEquals(List.of("activity started: kr.welvilin.karaoke.lotus.Song [SONGPLAYER_SONGNUMBER]",
                "activity finished: kr.welvilin.karaoke.lotus.Main", "activity finished: kr.welvilin.karaoke.lotus.Song",
                "activity started: kr.welvilin.karaoke.lotus.Talk [SONGPLAYER_RECORDNAME]",
                "activity finished: kr.welvilin.karaoke.lotus.Main", "activity finished: kr.welvilin.karaoke.lotus.Talk"), host.events);
        assertEquals(0, host.router.requests.size());
    }
}
