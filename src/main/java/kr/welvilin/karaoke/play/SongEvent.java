/*
 * Timed event built by SongFileParser: start and end times plus the line, column, length, kind and
 * accent it marks.
 */
package kr.welvilin.karaoke.play;

public class SongEvent {
   public long startTime;
   public long endTime;
   public byte column;
   public byte length;
   public int sequence;
   public int lineIndex;
   public byte kind;
   public int accent;
   final SongFileParser owner;

   protected SongEvent(SongFileParser owner) {
      this.owner = owner;
   }
}
