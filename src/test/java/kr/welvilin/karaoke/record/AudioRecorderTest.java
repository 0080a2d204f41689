package kr.welvilin.karaoke.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/** The microphone is Robolectric's AudioRecord fed with a rising byte pattern. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    @After
    public void clearSource() {
        ShadowAudioRecord.clearSource();
    }

    private static byte[] record(String path, boolean compress) throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int next = 0;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(5); // a microphone delivers in real time
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < sizeInBytes; i++) {
                    audioData[offsetInBytes + i] = (byte) next++;
                }
                return sizeInBytes;
            }
        });
        AudioRecorder recorder = new AudioRecorder(path, compress);
        assertEquals(1, recorder.getState());
        recorder.start();
        assertEquals(3, recorder.getMode());
        Thread.sleep(300);
        recorder.release();
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void writesAWavHeaderAndTheSamples() throws Exception {
        byte[] wav = record(File.createTempFile("rec", ".wav").getPath(), false);
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int dataLength = wav.length - 44;
        assertTrue(dataLength > 0);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals(36 + dataLength, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, "US-ASCII"));
        assertEquals(16, header.getInt(16));
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(44100, header.getInt(24));
        assertEquals(88200, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wav, 36, 4, "US-ASCII"));
        assertEquals(dataLength, header.getInt(40));
        for (int i = 0; i < dataLength; i++) {
            assertEquals((byte) i, wav[44 + i]);
        }
    }

    @Test
    public void compressesToMp3Frames() throws Exception {
        byte[] mp3 = record(File.createTempFile("rec", ".mp3").getPath(), true);
        assertTrue(mp3.length > 0);
        // an MPEG audio frame header starts with eleven set bits
        assertEquals((byte) 0xFF, mp3[0]);
        assertEquals(0xE0, mp3[1] & 0xE0);
    }
}
