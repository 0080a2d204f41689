/*
 * One lyric line as raw bytes, starting as a zeroed 24-byte buffer.
 */
package kr.welvilin.karaoke.play;

public class LyricLine {
   public byte[] data;
   final SongFileParser parser;

   public LyricLine(SongFileParser parser) {
      this.parser = parser;
      this.data = new byte[24];
   }
}
