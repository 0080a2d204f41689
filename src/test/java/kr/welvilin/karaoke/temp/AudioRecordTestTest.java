package kr.welvilin.karaoke.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordTestTest {
    @Test
    public void recordsThenPlaysBackItsFile() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/audiorecordtest.3gp";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioRecordTest activity = Robolectric.buildActivity(AudioRecordTest.class).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Button record = (Button) buttons.getChildAt(0);
        Button play = (Button) buttons.getChildAt(1);

        record.performClick();
        assertEquals("Stop recording", record.getText().toString());
        ShadowMediaRecorder recorder = shadowOf(activityRecorder(activity));
        assertEquals(path, recorder.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        record.performClick();
        assertEquals("Start recording", record.getText().toString());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());

        play.performClick();
        assertEquals("Stop playing", play.getText().toString());
        MediaPlayer player = activityPlayer(activity);
        assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        play.performClick();
        assertEquals("Start playing", play.getText().toString());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    private static android.media.MediaRecorder activityRecorder(AudioRecordTest a) {
        return (android.media.MediaRecorder) field(a, "recorder");
    }

    private static MediaPlayer activityPlayer(AudioRecordTest a) {
        return (MediaPlayer) field(a, "player");
    }

    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
