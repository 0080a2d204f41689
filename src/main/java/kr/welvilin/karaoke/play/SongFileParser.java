/*
 * Reads karaoke song files into a SongHeader, a SongInfo, LyricLine byte rows and timed SongEvent
 * entries, which callers fetch through getInfo, getLines and getEvents. loadFile picks readers by
 * file extension over a RandomAccessFile. SOK runs readLyricText and MID runs buildSyllableEvents,
 * while ROK runs readFixedHeader, readLyricText and buildSyllableEvents. SKYM and KYM run the
 * binary header, info and 23-byte event readers, and load reads the SKYM layout from an
 * InputStream section by section. Each load empties both lists but keeps the header and info
 * objects, so a field one format does not set keeps its earlier value.
 */
package kr.welvilin.karaoke.play;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SongFileParser {
   private SongHeader header;
   private SongInfo info;
   /**
    * Added to every tick in buildSyllableEvents, which resets it to 0 when done.
    */
   private int offset;
   private List<LyricLine> lines;
   private List<SongEvent> events;
   private RandomAccessFile file;
   /**
    * File size narrowed to int; the KYM readers count their sections back from it.
    */
   private int fileLength;
   private int fileType;
   /**
    * Each character of these tags acts as a StringTokenizer delimiter on readLyricText's credit
    * lines.
    */
   private final String composerTag;
   private final String lyricistTag;
   private final String singerTag;
   /**
    * Format codes returned by extensionType; defaultFormatCode marks an unrecognised extension,
    * which loadFile rejects before touching the lists.
    */
   private final int kymFormatCode;
   private final int shortEventKind;
   private final int rokFormatCode;
   private final int normalEventKind;
   private final int skymFormatCode;
   private final int defaultFormatCode;
   private final int lyricKindCode;
   private final int rokAltCode;
   private final int sokFormatCode;
   private final int midFormatCode;
   /**
    * The readers clamp with the literals 1500 and 4000 rather than these fields, so changing a
    * limit means changing those literals.
    */
   private final int maxDurationMs;
   private final int maxSpanMs;

   public SongFileParser() {
      this.composerTag = "작곡";
      this.lyricistTag = "작사";
      this.singerTag = "노래";
      this.kymFormatCode = 0;
      this.shortEventKind = 2;
      this.rokFormatCode = 7;
      this.normalEventKind = 0;
      this.skymFormatCode = 1;
      this.defaultFormatCode = 5;
      this.lyricKindCode = 6;
      this.rokAltCode = 7;
      this.sokFormatCode = 9;
      this.midFormatCode = 10;
      this.maxDurationMs = 1500;
      this.maxSpanMs = 4000;
      this.init();
   }

   /**
    * SKYM headers start 17 bytes in and KYM headers 251 bytes before the end. Example: a
    * 10000-byte KYM file has its header at 9749 and its dataEnd value at 9766.
    */
   private void readHeaderFile(int fileType) throws IOException {
      this.file.seek(0L);
      if(fileType == this.skymFormatCode) {
         this.file.skipBytes(17);
      } else if(fileType == this.kymFormatCode) {
         this.file.skipBytes(this.fileLength - 251);
      }

      this.header.lineCount = ByteUtils.swapEndian(this.file.readInt());
      this.file.skipBytes(4);
      this.header.lineTableOffset = ByteUtils.swapEndian(this.file.readInt());
      this.header.eventOffset = ByteUtils.swapEndian(this.file.readInt());
      this.header.eventEnd = ByteUtils.swapEndian(this.file.readInt());
      // SKYM derives dataEnd as the byte count from timingOffset to the end of the file, while KYM
      // reads it from the trailer and subtracts 12.
      if(fileType == this.skymFormatCode) {
         this.header.timingOffset = ByteUtils.swapEndian(this.file.readInt());
         this.header.dataEnd = this.fileLength - this.header.timingOffset;
      } else if(fileType == this.kymFormatCode) {
         this.file.seek(0L);
         this.header.timingOffset = 0;
         this.file.skipBytes(this.fileLength - 234);
         this.header.dataEnd = ByteUtils.swapEndian(this.file.readInt()) - 12;
      }

   }

   /**
    * Stream form of the SKYM header: 17 skipped bytes, then 24 more, leaving the stream at byte 41
    * for readInfo.
    */
   private void readHeader(DataInputStream stream) throws IOException {
      stream.skipBytes(17);
      this.header.lineCount = ByteUtils.swapEndian(stream.readInt());
      stream.skipBytes(4);
      this.header.lineTableOffset = ByteUtils.swapEndian(stream.readInt());
      this.header.eventOffset = ByteUtils.swapEndian(stream.readInt());
      this.header.eventEnd = ByteUtils.swapEndian(stream.readInt());
      this.header.timingOffset = ByteUtils.swapEndian(stream.readInt());
   }

   /**
    * Maps the text after the last '.' (char 46), compared in upper case, to a format code; e.g.
    * "song.Skym" gives skymFormatCode. With no dot, lastIndexOf returns -1 and the whole path is
    * compared, so it falls to defaultFormatCode.
    */
   private int extensionType(String path) {
      int pathLength = path.length();
      int dotIndex = path.lastIndexOf(46);
      String extension = path.substring(dotIndex + 1, pathLength);
      String upperExtension = extension.toUpperCase();
      int type;
      if(upperExtension.equals("ROK")) {
         type = this.rokFormatCode;
      } else if(upperExtension.equals("SOK")) {
         type = this.sokFormatCode;
      } else if(upperExtension.equals("MID")) {
         type = this.midFormatCode;
      } else if(upperExtension.equals("SKYM")) {
         type = this.skymFormatCode;
      } else if(upperExtension.equals("KYM")) {
         type = this.kymFormatCode;
      } else {
         type = this.defaultFormatCode;
      }

      return type;
   }

   /**
    * SKYM info starts at byte 132 (1 is skymFormatCode) and KYM info 508 bytes before the end.
    * Fixed-width fields follow: a 6-byte signature, two 40-byte title lines, three 20-byte credit
    * lines, 1 skipped byte, the song number int, 8 skipped bytes and a 2-byte track field.
    */
   private void readInfoFile(int type) throws IOException {
      this.file.seek(0L);
      if(type == 1) {
         this.file.skipBytes(132);
      } else if(type == this.kymFormatCode) {
         this.file.skipBytes(this.fileLength - 508);
      }

      byte[] signatureBytes = new byte[6];
      this.file.read(signatureBytes);
      this.header.signature = ByteUtils.decodeKsc(signatureBytes);
      byte[] titleBytes = new byte[40];
      this.file.read(titleBytes);
      this.info.titleLine = ByteUtils.decodeKsc(titleBytes);
      byte[] title2Bytes = new byte[40];
      this.file.read(title2Bytes);
      this.info.titleLine2 = ByteUtils.decodeKsc(title2Bytes);
      byte[] lyricistBytes = new byte[20];
      this.file.read(lyricistBytes);
      this.info.lyricistLine = ByteUtils.decodeKsc(lyricistBytes);
      byte[] composerBytes = new byte[20];
      this.file.read(composerBytes);
      this.info.composerLine = ByteUtils.decodeKsc(composerBytes);
      byte[] singerBytes = new byte[20];
      this.file.read(singerBytes);
      this.info.singerLine = ByteUtils.decodeKsc(singerBytes);
      this.file.skipBytes(1);
      int number = ByteUtils.swapEndian(this.file.readInt());
      this.info.songNumber = "" + number;
      this.file.skipBytes(8);
      byte[] trackBytes = new byte[2];
      this.file.read(trackBytes);
      this.info.trackNo = ByteUtils.decodeKsc(trackBytes);
      // Lyric rows begin 4 bytes past lineTableOffset, each a fixed 24 bytes; a read returning -1
      // ends loading with EOFException.
      this.file.seek(0L);
      this.file.skipBytes(4 + this.header.lineTableOffset);

      for(int index = 0; index < this.header.lineCount; ++index) {
         byte[] lineBytes = new byte[24];
         if(this.file.read(lineBytes) < 0) {
            throw new EOFException();
         }
         LyricLine lyricLine = new LyricLine(this);
         lyricLine.data = lineBytes;
         this.lines.add(lyricLine);
      }

   }

   /**
    * Skipping 91 bytes from 41 reaches 132, the SKYM info start; readFully throws EOFException on
    * short input, and the fields consume 161 bytes, ending at 293.
    */
   private void readInfo(DataInputStream stream) throws IOException {
      stream.skipBytes(91);
      byte[] signatureBytes = new byte[6];
      stream.readFully(signatureBytes);
      this.header.signature = ByteUtils.decodeKsc(signatureBytes);
      byte[] titleBytes = new byte[40];
      stream.readFully(titleBytes);
      this.info.titleLine = ByteUtils.decodeKsc(titleBytes);
      byte[] title2Bytes = new byte[40];
      stream.readFully(title2Bytes);
      this.info.titleLine2 = ByteUtils.decodeKsc(title2Bytes);
      byte[] lyricistBytes = new byte[20];
      stream.readFully(lyricistBytes);
      this.info.lyricistLine = ByteUtils.decodeKsc(lyricistBytes);
      byte[] composerBytes = new byte[20];
      stream.readFully(composerBytes);
      this.info.composerLine = ByteUtils.decodeKsc(composerBytes);
      byte[] singerBytes = new byte[20];
      stream.readFully(singerBytes);
      this.info.singerLine = ByteUtils.decodeKsc(singerBytes);
      stream.skipBytes(1);
      int number = ByteUtils.swapEndian(stream.readInt());
      this.info.songNumber = "" + number;
      stream.skipBytes(8);
      byte[] trackBytes = new byte[2];
      stream.readFully(trackBytes);
      this.info.trackNo = ByteUtils.decodeKsc(trackBytes);
   }

   /**
    * Reads 23-byte records: start int, end int, column byte, length byte, sequence int, lineIndex
    * int, kind byte and accent int. position starts at eventOffset + 4 and the loop runs while it
    * is below eventEnd; e.g. eventOffset 1000 and eventEnd 1073 give records at 1004, 1027 and
    * 1050.
    */
   private void readEventFile(int type) throws IOException {
      this.file.seek(0L);
      this.file.skipBytes(4 + this.header.eventOffset);
      int previousLine = 0;
      int position = this.header.eventOffset + 4;
      // With no records this blank event is what the closing event copies, giving kind 7 at
      // 300..300 with all other fields zero.
      SongEvent event = new SongEvent(this);

      while(position < this.header.eventEnd) {
         event = new SongEvent(this);
         event.startTime = (long)ByteUtils.swapEndian(this.file.readInt());
         event.endTime = (long)ByteUtils.swapEndian(this.file.readInt());
         event.column = this.file.readByte();
         event.length = this.file.readByte();
         event.sequence = ByteUtils.swapEndian(this.file.readInt());
         event.lineIndex = ByteUtils.swapEndian(this.file.readInt());
         event.kind = this.file.readByte();
         event.accent = ByteUtils.swapEndian(this.file.readInt());
         position += 23;
         // The stored sequence is replaced by the previous record's lineIndex, or 0 for the first
         // record.
         event.sequence = previousLine;
         previousLine = event.lineIndex;
         // Kinds 0 and 7 are cut to end at most 1500 after start, while kind 2 keeps its end and
         // starts at most 4000 before it, e.g. 1000..9000 becomes 5000..9000; other kinds pass
         // unchanged.
         switch(event.kind) {
         case 0:
            if(event.endTime - event.startTime > 1500L) {
               event.endTime = event.startTime + 1500L;
            }
            break;
         case 2:
            if(event.endTime - event.startTime > 4000L) {
               event.startTime = event.endTime - 4000L;
            }
            break;
         case 7:
            if(event.endTime - event.startTime > 1500L) {
               event.endTime = event.startTime + 1500L;
            }
         }

         this.events.add(event);
      }

      // The closing event repeats the last one 300 ms later as a phrase end (kind 7).
      SongEvent lastEvent = new SongEvent(this);
      lastEvent.startTime = event.startTime + 300L;
      lastEvent.endTime = event.endTime + 300L;
      lastEvent.column = event.column;
      lastEvent.length = event.length;
      lastEvent.sequence = event.sequence;
      lastEvent.lineIndex = event.lineIndex;
      lastEvent.kind = 7;
      lastEvent.accent = event.accent;
      this.events.add(lastEvent);
   }

   /**
    * Skipping 95 bytes from 293 reaches 388, matching the file reader's 4 + lineTableOffset only
    * when lineTableOffset is 384.
    */
   private void readLyricLines(DataInputStream stream) throws IOException {
      stream.skipBytes(95);

      for(int index = 0; index < this.header.lineCount; ++index) {
         byte[] lineBytes = new byte[24];
         stream.readFully(lineBytes);
         LyricLine lyricLine = new LyricLine(this);
         lyricLine.data = lineBytes;
         this.lines.add(lyricLine);
      }

   }

   /**
    * Same record decoding and clamps as readEventFile. After the 4 skipped bytes the first record
    * sits at 392 + 24 × lineCount, which matches the file layout only when eventOffset is 388 + 24
    * × lineCount.
    */
   private void readTimings(DataInputStream stream) throws IOException {
      stream.skipBytes(4);
      int previousLine = 0;
      int position = this.header.eventOffset + 4;
      SongEvent event = new SongEvent(this);

      while(position < this.header.eventEnd) {
         event = new SongEvent(this);
         event.startTime = (long)ByteUtils.swapEndian(stream.readInt());
         event.endTime = (long)ByteUtils.swapEndian(stream.readInt());
         event.column = stream.readByte();
         event.length = stream.readByte();
         event.sequence = ByteUtils.swapEndian(stream.readInt());
         event.lineIndex = ByteUtils.swapEndian(stream.readInt());
         event.kind = stream.readByte();
         event.accent = ByteUtils.swapEndian(stream.readInt());
         position += 23;
         event.sequence = previousLine;
         previousLine = event.lineIndex;
         switch(event.kind) {
         case 0:
            if(event.endTime - event.startTime > 1500L) {
               event.endTime = event.startTime + 1500L;
            }
            break;
         case 2:
            if(event.endTime - event.startTime > 4000L) {
               event.startTime = event.endTime - 4000L;
            }
            break;
         case 7:
            if(event.endTime - event.startTime > 1500L) {
               event.endTime = event.startTime + 1500L;
            }
         }

         this.events.add(event);
      }

      SongEvent lastEvent = new SongEvent(this);
      lastEvent.startTime = event.startTime + 300L;
      lastEvent.endTime = event.endTime + 300L;
      lastEvent.column = event.column;
      lastEvent.length = event.length;
      lastEvent.sequence = event.sequence;
      lastEvent.lineIndex = event.lineIndex;
      lastEvent.kind = 7;
      lastEvent.accent = event.accent;
      this.events.add(lastEvent);
   }

   /**
    * ROK header at fixed positions: version at byte 5, an 8-byte signature at 7, lineTableOffset
    * at 17, eventOffset at 23, timingOffset at 29, lineCount at 35 and dataEnd at 37, with 2-byte
    * gaps skipped between them.
    */
   private void readFixedHeader() throws IOException {
      this.file.seek(0L);
      this.file.skipBytes(5);
      this.header.version = ByteUtils.swapEndian(this.file.readUnsignedShort());
      byte[] signatureBytes = new byte[8];
      this.file.read(signatureBytes);
      this.header.signature = ByteUtils.decodeKsc(signatureBytes);
      this.file.skipBytes(2);
      this.header.lineTableOffset = ByteUtils.swapEndian(this.file.readInt());
      this.file.skipBytes(2);
      this.header.eventOffset = ByteUtils.swapEndian(this.file.readInt());
      this.file.skipBytes(2);
      this.header.timingOffset = ByteUtils.swapEndian(this.file.readInt());
      this.file.skipBytes(2);
      this.header.lineCount = ByteUtils.swapEndian(this.file.readUnsignedShort());
      this.header.dataEnd = ByteUtils.swapEndian(this.file.readInt());
   }

   private void readLyricText() throws IOException {
      this.file.seek(0L);
      StringTokenizer tokenizer;
      if(this.fileType == this.rokFormatCode) {
         // ROK: 가사 라인 부분만 읽기
         int size = this.header.eventOffset - this.header.lineTableOffset;
         // Rejects a negative offset or size and a table running past the end; e.g.
         // lineTableOffset 41 and eventOffset 1041 in a 5000-byte file give a 1000-byte buffer.
         if(this.header.lineTableOffset < 0 || size < 0 || size > this.fileLength - this.header.lineTableOffset) {
            throw new IOException("Invalid lyric table range");
         }
         byte[] buffer = new byte[size];
         this.file.skipBytes(this.header.lineTableOffset);
         this.file.read(buffer);
         // ISO-8859-1 maps each byte to one char and back, so the raw bytes can be split on
         // newline here and recovered with getBytes before decodeKsc.
         tokenizer = new StringTokenizer(new String(buffer, "ISO-8859-1"), "\n");
      } else {
         // SOK: 파일 전체 읽기
         byte[] buffer = new byte[this.fileLength];
         this.file.read(buffer);
         tokenizer = new StringTokenizer(new String(buffer, "ISO-8859-1"), "\n");
      }

      // StringTokenizer drops empty tokens, so blank lines do not count toward indices 0 to 5, and
      // a carriage return stays on the end of each line.
      int tokenCount = tokenizer.countTokens();

      for(int index = 0; index < tokenCount; ++index) {
         String line = tokenizer.nextToken();
         if(index == 0) {
            // 첫 번째 줄: 곡 정보
            StringTokenizer stToken = new StringTokenizer(line);

            // The header line holds whitespace-separated tokens ending in a slash-separated group.
            // For example, "123 A B 1/2/3" gives "123", "A", "B", and then "1", "2" and "3", each
            // passed through decodeKsc. Fewer tokens throw NoSuchElementException rather than
            // IOException.
            this.info.songNumber = ByteUtils.decodeKsc(stToken.nextToken().getBytes("ISO-8859-1"));
            this.info.secondHeaderToken = ByteUtils.decodeKsc(stToken.nextToken().getBytes("ISO-8859-1"));
            this.info.thirdHeaderToken = ByteUtils.decodeKsc(stToken.nextToken().getBytes("ISO-8859-1"));
            StringTokenizer stInfo = new StringTokenizer(stToken.nextToken(), "/");
            this.info.trackNo = ByteUtils.decodeKsc(stInfo.nextToken().getBytes("ISO-8859-1"));
            this.info.secondTrackToken = ByteUtils.decodeKsc(stInfo.nextToken().getBytes("ISO-8859-1"));
            this.info.thirdTrackToken = ByteUtils.decodeKsc(stInfo.nextToken().getBytes("ISO-8859-1"));
         } else if(index == 1) {
            this.info.titleLine = ByteUtils.decodeKsc(line.getBytes("ISO-8859-1"));
         } else if(index == 2) {
            this.info.titleLine2 = ByteUtils.decodeKsc(line.getBytes("ISO-8859-1"));
         } else if(index == 3) {
            line = ByteUtils.decodeKsc(line.getBytes("ISO-8859-1"));
            // The tag's characters are delimiters, so nextToken returns the first run of other
            // characters; spaces and tabs are then removed, and a line of only tag characters
            // throws NoSuchElementException.
            StringTokenizer tagTokenizer = new StringTokenizer(line, this.lyricistTag);
            String value = tagTokenizer.nextToken();
            value = value.replace(" ", "");
            value = value.replace("\t", "");
            this.info.lyricistLine = value.trim();
         } else if(index == 4) {
            line = ByteUtils.decodeKsc(line.getBytes("ISO-8859-1"));
            StringTokenizer tagTokenizer = new StringTokenizer(line, this.composerTag);
            String value = tagTokenizer.nextToken();
            value = value.replace(" ", "");
            value = value.replace("\t", "");
            this.info.composerLine = value.trim();
         } else if(index == 5) {
            line = ByteUtils.decodeKsc(line.getBytes("ISO-8859-1"));
            StringTokenizer tagTokenizer = new StringTokenizer(line, this.singerTag);
            String value = tagTokenizer.nextToken();
            value = value.replace(" ", "");
            value = value.replace("\t", "");
            this.info.singerLine = value.trim();
         } else {
            // Lines from index 6 on stay undecoded bytes, so the columns buildSyllableEvents
            // computes are byte offsets into them.
            LyricLine lyricLine = new LyricLine(this);
            lyricLine.data = line.getBytes("ISO-8859-1");
            if(!lyricLine.data.equals("")) {
               this.lines.add(lyricLine);
            }
         }
      }
   }

   /**
    * Walks 12-byte timing entries (start tick, mark type, end tick read minus 1) from eventOffset
    * to dataEnd and turns them into syllable events over the rows in lines. lines must already be
    * filled, which is why ROK runs readLyricText first.
    */
   private void buildSyllableEvents() throws IOException {
      this.file.seek(0L);
      int dataSize = this.header.dataEnd - this.header.eventOffset;
      this.file.skipBytes(this.header.eventOffset);
      // E.g. a 1200-byte range gives 100 entries; the loop below runs 98 times, reading one entry
      // per pass and one more after each mark type 3.
      int entryCount = dataSize / 12;
      // column and charLength are bytes, so a line offset above 127 turns negative.
      byte column = 0;
      int sequence = 0;
      int lineIndex = 0;
      boolean accentSet = false;
      int lineLength = (this.lines.get(lineIndex)).data.length;
      int startTick = ByteUtils.swapEndian(this.file.readInt());
      int markType = ByteUtils.swapEndian(this.file.readInt());
      int endTick = ByteUtils.swapEndian(this.file.readInt()) - 1;
      // A first entry of mark type 0 becomes a kind-2 lead-in event at column 0, clamped to start
      // no earlier than 0 and at most 4000 before its end; any other mark type rewinds so the loop
      // reads that entry again.
      if(markType == 0) {
         SongEvent firstEvent = new SongEvent(this);
         firstEvent.startTime = (long)(this.offset + startTick);
         firstEvent.endTime = (long)(this.offset + endTick);
         firstEvent.column = 0;
         firstEvent.length = 0;
         firstEvent.sequence = 0;
         firstEvent.lineIndex = 0;
         firstEvent.kind = 2;
         firstEvent.accent = 0;
         if(firstEvent.startTime < 0L) {
            firstEvent.startTime = 0L;
         }

         if(firstEvent.endTime - firstEvent.startTime > 4000L) {
            firstEvent.startTime = firstEvent.endTime - 4000L;
         }

         this.events.add(firstEvent);
      } else {
         this.file.seek(0L);
         this.file.skipBytes(this.header.eventOffset);
      }

      for(int entry = 1; entry < entryCount - 1; ++entry) {
         startTick = ByteUtils.swapEndian(this.file.readInt());
         markType = ByteUtils.swapEndian(this.file.readInt());
         endTick = ByteUtils.swapEndian(this.file.readInt()) - 1;
         byte current = (this.lines.get(lineIndex)).data[column];
         if(current == 32) {
            ++column;
            current = (this.lines.get(lineIndex)).data[column];
         }

         byte charLength;
         // A byte with the top bit set starts a two-byte character, an ASCII letter starts a word
         // measured to its last letter, and anything else counts as one byte. In "Hi there" the
         // first pass takes "Hi" (length 2); the next steps over the space at 2 and takes "there"
         // (length 5), reaching column 8, the line length.
         if((current & 128) != 0) {
            charLength = 2;
         } else if(current >= 65 && current <= 90 || current >= 97 && current <= 122) {
            charLength = 0;

            for(int pos = column; pos < lineLength; ++pos) {
               byte next = (this.lines.get(lineIndex)).data[pos];
               if((next < 65 || next > 90) && (next < 97 || next > 122)) {
                  break;
               }

               ++charLength;
            }
         } else {
            charLength = 1;
         }

         SongEvent event = new SongEvent(this);
         event.startTime = (long)(this.offset + startTick);
         event.endTime = (long)(this.offset + endTick);
         event.column = column;
         event.length = charLength;
         event.lineIndex = lineIndex;
         event.sequence = sequence;
         if(markType == 3) {
            event.kind = 7;
         } else {
            event.kind = 0;
         }

         // sequence trails lineIndex and catches up by at most one per entry.
         if(sequence < lineIndex) {
            ++sequence;
         }

         column = (byte)(column + charLength);
         // The first event whose end column reaches half the line gets accent 1, e.g. in a 10-byte
         // line the first one ending at column 5 or later; accentSet keeps the rest of that line
         // at 0.
         if(column >= lineLength / 2 && !accentSet) {
            event.accent = 1;
            accentSet = true;
         } else {
            event.accent = 0;
         }

         // Finishing a line moves to the next row. Running out of rows or meeting an empty row
         // ends the loop before this event is added, and the closing event then reuses this
         // entry's ticks.
         if(column >= lineLength) {
            ++lineIndex;
            if(lineIndex >= this.lines.size()) {
               break;
            }

            accentSet = false;
            column = 0;
            lineLength = (this.lines.get(lineIndex)).data.length;
            if(lineLength == 0) {
               column = 0;
               break;
            }
         }

         if(event.endTime - event.startTime > 1500L) {
            event.endTime = event.startTime + 1500L;
         }

         this.events.add(event);
         // After mark type 3 the next entry is read at once as a kind-2 event at column 0 of the
         // current row, clamped to at most 4000 long, and sequence moves on.
         if(markType == 3) {
            SongEvent breakEvent = new SongEvent(this);
            startTick = ByteUtils.swapEndian(this.file.readInt());
            ByteUtils.swapEndian(this.file.readInt());
            endTick = ByteUtils.swapEndian(this.file.readInt()) - 1;
            breakEvent.startTime = (long)(this.offset + startTick);
            breakEvent.endTime = (long)(this.offset + endTick);
            breakEvent.column = 0;
            breakEvent.length = 0;
            breakEvent.sequence = sequence;
            sequence++;
            breakEvent.lineIndex = lineIndex;
            breakEvent.kind = 2;
            breakEvent.accent = 0;
            if(breakEvent.endTime - breakEvent.startTime > 4000L) {
               breakEvent.startTime = breakEvent.endTime - 4000L;
            }

            this.events.add(breakEvent);
         }
      }

      // Closing kind-7 event of length 1 at the last entry's ticks and the final column and row.
      SongEvent lastEvent = new SongEvent(this);
      lastEvent.startTime = (long)(this.offset + startTick);
      lastEvent.endTime = (long)(this.offset + endTick);
      lastEvent.column = column;
      lastEvent.length = 1;
      lastEvent.sequence = sequence;
      lastEvent.lineIndex = lineIndex;
      lastEvent.kind = 7;
      lastEvent.accent = 0;
      this.events.add(lastEvent);
      this.offset = 0;
   }

   public SongInfo getInfo() {
      return this.info;
   }

   /**
    * Reads the SKYM layout from a stream in the only order it allows: header, info, lyric rows,
    * timings. An IOException returns false and leaves whatever was read so far in the lists; the
    * stream is not closed here.
    */
   public boolean load(InputStream inputStream) {
      boolean isLoaded = true;
      this.clear();

      try {
         DataInputStream stream = new DataInputStream(inputStream);
         this.readHeader(stream);
         this.readInfo(stream);
         this.readLyricLines(stream);
         this.readTimings(stream);
      } catch (IOException e) {
         isLoaded = false;
      }

      return isLoaded;
   }

   /**
    * Returns false for a null or empty path and for an unrecognised extension; that check runs
    * before clear, so the previous results remain. Otherwise it clears the lists, opens the file
    * read-only and runs the readers for the format. An IOException returns false, and the finally
    * block closes the file.
    */
   public boolean loadFile(String path) {
      boolean fileLoaded = true;
      if(path != null && !path.equals("")) {
         this.fileType = this.extensionType(path);
         if(this.fileType == this.lyricKindCode || this.fileType == this.defaultFormatCode) {
            return false;
         }

         this.clear();

         try {
            this.file = new RandomAccessFile(path, "r");
            if(this.file != null) {
               this.fileLength = (int)this.file.length();
               if(this.fileType == this.sokFormatCode) {
                  this.readLyricText();
               } else if(this.fileType == this.midFormatCode) {
                  this.buildSyllableEvents();
               } else if(this.fileType == this.rokFormatCode) {
                  this.readFixedHeader();
                  this.readLyricText();
                  this.buildSyllableEvents();
               } else if(this.fileType == this.skymFormatCode || this.fileType == this.kymFormatCode) {
                  this.readHeaderFile(this.fileType);
                  this.readInfoFile(this.fileType);
                  this.readEventFile(this.fileType);
               } else {
                  this.file.close();
                  fileLoaded = false;
               }
            }
         } catch (IOException e) {
            try {
               if(this.file != null) {
                  this.file.close();
               }
            } catch (IOException e1) {
               fileLoaded = false;
            }

            fileLoaded = false;
         } finally {
            try {
               if(this.file != null) {
                  this.file.close();
               }
            } catch (IOException e) {
            }

         }
      } else {
         fileLoaded = false;
      }

      return fileLoaded;
   }

   /**
    * Returns the parser's own list, not a copy, so the next load or clear empties it in place,
    * while init swaps in new lists instead.
    */
   public List<LyricLine> getLines() {
      return this.lines;
   }

   public List<SongEvent> getEvents() {
      return this.events;
   }

   /**
    * Replaces header, info and both lists with new objects and resets offset; lists handed out
    * earlier keep their contents.
    */
   public void init() {
      this.offset = 0;
      this.header = new SongHeader(this);
      this.info = new SongInfo(this);
      this.lines = new ArrayList<LyricLine>();
      this.events = new ArrayList<SongEvent>();
   }

   public void clear() {
      this.lines.clear();
      this.events.clear();
   }
}
