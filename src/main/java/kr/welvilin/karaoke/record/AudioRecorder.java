package kr.welvilin.karaoke.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Records the microphone as 16-bit mono PCM at 44.1 kHz into outPath: a WAV file, or an MP3 file
 * when compress is set. getState gives AudioRecord's state (1 once the microphone is ready) and
 * getMode its recording state (3 while recording). A worker thread writes what the microphone
 * delivers until stop, which completes the file.
 */
public class AudioRecorder implements Runnable {
	static final int SAMPLE_RATE = 44100;

	private final String outPath;
	private final boolean compress;
	private AudioRecord audioRecord;
	private final int bufferSize;
	private RandomAccessFile out;
	private LameEncoder encoder;
	private Thread worker;
	private volatile boolean recording = false;
	private int dataLength = 0;

	/**
	 * Throws IllegalArgumentException when the microphone can't be opened with these settings.
	 */
	public AudioRecorder(String outPath, boolean compress) {
		this.outPath = outPath;
		this.compress = compress;
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		bufferSize = Math.max(minSize, 4096);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
	}

	public int getState() {
		return audioRecord == null ? AudioRecord.STATE_UNINITIALIZED : audioRecord.getState();
	}

	public int getMode() {
		return audioRecord == null ? AudioRecord.RECORDSTATE_STOPPED : audioRecord.getRecordingState();
	}

	/**
	 * Opens outPath afresh and starts recording. Does nothing while already recording or when the
	 * file can't be opened.
	 */
	public void start() {
		if (recording || getState() != AudioRecord.STATE_INITIALIZED) {
			return;
		}
		try {
			out = new RandomAccessFile(outPath, "rw");
			out.setLength(0);
			dataLength = 0;
			if (compress) {
				encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
						128, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
			} else {
				out.write(wavHeader(0));
			}
		} catch (IOException e) {
			closeOut();
			return;
		}
		audioRecord.startRecording();
		recording = true;
		worker = new Thread(this, "AudioRecorder");
		worker.start();
	}

	public void run() {
		byte[] pcm = new byte[compress ? encoder.getPCMBufferSize() : bufferSize];
		byte[] mp3 = compress ? new byte[encoder.getMP3BufferSize()] : null;
		try {
			while (recording) {
				int len = audioRecord.read(pcm, 0, pcm.length);
				if (len <= 0) {
					continue;
				}
				if (compress) {
					out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, len, mp3));
				} else {
					out.write(pcm, 0, len);
					dataLength += len;
				}
			}
		} catch (IOException e) {
			recording = false;
		}
	}

	/**
	 * Stops the microphone, waits for the last buffer to be written and completes the file: the
	 * WAV header gets its sizes, the MP3 encoder its last frames.
	 */
	public void stop() {
		if (worker == null) {
			return;
		}
		recording = false;
		try {
			worker.join();
		} catch (InterruptedException e) {
		}
		worker = null;
		audioRecord.stop();
		try {
			if (compress) {
				byte[] mp3 = new byte[encoder.getMP3BufferSize()];
				out.write(mp3, 0, encoder.encodeFinish(mp3));
				encoder.close();
			} else {
				out.seek(0);
				out.write(wavHeader(dataLength));
			}
		} catch (IOException e) {
			Log.w("AudioRecorder", "Could not complete " + outPath, e);
		} finally {
			closeOut();
		}
	}

	private void closeOut() {
		if (out == null) {
			return;
		}
		try {
			out.close();
		} catch (IOException e) {
		}
		out = null;
	}

	public void release() {
		stop();
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}

	/**
	 * The 44-byte RIFF/WAVE header of a 16-bit mono PCM file at SAMPLE_RATE with dataLength bytes
	 * of samples. Its numbers are little-endian.
	 */
	static byte[] wavHeader(int dataLength) {
		java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
		header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
		header.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
		header.put("data".getBytes()).putInt(dataLength);
		return header.array();
	}
}
