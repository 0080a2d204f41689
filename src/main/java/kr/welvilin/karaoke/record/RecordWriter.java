package kr.welvilin.karaoke.record;

import java.io.File;

import kr.welvilin.karaoke.KaraokeConstants;

/**
 * The recorder of a song: records the microphone to recordDir/<songId>.mp3, or to
 * recordDir/<songId>.wav when compress is not set.
 */
public class RecordWriter extends AudioRecorder implements KaraokeConstants {
	public RecordWriter(String songId, boolean compress) {
		super(recordPath(songId, compress), compress);
		new File(recordDir).mkdirs();
	}

	static String recordPath(String songId, boolean compress) {
		return recordDir + File.separator + songId + (compress ? ".mp3" : ".wav");
	}

	/**
	 * The recording of songId: the MP3 one, unless only a WAV one exists.
	 */
	public static String getRecordPath(String songId) {
		String wavPath = recordPath(songId, false);
		return new File(wavPath).exists() && !new File(recordPath(songId, true)).exists() ? wavPath : recordPath(songId, true);
	}
}
