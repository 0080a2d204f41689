/*
 * Parses a karaoke song file into song info, a list of lyric lines and a list of timed lyric
 * segments, with the format chosen by the file's extension, and can fetch such a file over HTTP
 * first. load runs a reader sequence for each format: lyric text only, sync table only, file
 * header then text then sync table, or header then info then timings. All readers share the open
 * RandomAccessFile, fileSize, header, info, lines and timings. Each later reader therefore relies
 * on offsets or lines that an earlier one stored. Callers read the results through getInfo,
 * getLines and getTimings, which return the live objects.
 */
package kr.welvilin.karaoke.v2.data;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import kr.welvilin.karaoke.KaraokeConstants;
import kr.welvilin.karaoke.util.ByteUtils;

public class SongFileLoader implements KaraokeConstants {
    /**
     * Offsets and counts read from the file; later readers seek relative to them.
     */
    private SongHeader header;
    private SongInfo info;
    /**
     * Length of the open file in bytes, set by load before any reader runs; formats 0 and 0-based
     * trailing blocks and the lyric checks measure against it.
     */
    private int fileSize;
    /**
     * Format code from formatOf for the current load; readLyricText also branches on it.
     */
    private int format;
    /**
     * Added to every raw time in readSyncTable; it is 0 after init and is set back to 0 at the end
     * of that method.
     */
    private int timeOffset;
    /**
     * Holds LyricLine objects in file order; readSyncTable indexes into it by line number.
     */
    private List lines;
    /**
     * Holds LyricSegment objects in the order the readers append them.
     */
    private List timings;
    /**
     * Opened by load and closed in load's finally block; the readers only seek and read it.
     */
    private RandomAccessFile file;

    /**
     * init creates the holders and lists, so the first load can clear them without meeting null.
     */
    public SongFileLoader() {
        init();
    }

    /**
     * Reads the header for format 1 from near the file start, or for format 0 from a block counted
     * back from the end; in a 1000-byte format-0 file the line count is read at byte 749. For
     * format 1, syncEnd is the number of bytes after bodyOffset. For format 0, bodyOffset is 0 and
     * syncEnd is an int read 234 bytes before the end, minus 12.
     */
    private void readHeader(int param) throws IOException {
        // Every reader positions absolutely by seeking to 0 and then skipping forward.
        file.seek(0L);
        if (param == 1) {
            file.skipBytes(17);
        } else if (param == 0) {
            file.skipBytes(fileSize - 251);
        }

        this.header.lineCount = ByteUtils.swapEndian(file.readInt());
        file.skipBytes(4);
        this.header.lyricOffset = ByteUtils.swapEndian(file.readInt());
        this.header.syncOffset = ByteUtils.swapEndian(file.readInt());
        this.header.timingEnd = ByteUtils.swapEndian(file.readInt());
        if (param == 1) {
            this.header.bodyOffset = ByteUtils.swapEndian(file.readInt());
            this.header.syncEnd = fileSize - this.header.bodyOffset;
        } else if (param == 0) {
            file.seek(0L);
            this.header.bodyOffset = 0;
            file.skipBytes(fileSize - 234);
            this.header.syncEnd = ByteUtils.swapEndian(file.readInt()) - 12;
        }

    }

    /**
     * Upper-cases the text after the last dot and maps it to a code: ROK 7, SOK 9, MID 10, SKYM 1,
     * KYM 0, anything else 5. A name with no dot gives lastIndexOf -1, so the whole name is
     * tested; "song" gives 5, which load rejects.
     */
    private int formatOf(String name) {
        int len = name.length();
        String extension = name.substring(name.lastIndexOf('.') + 1, len).toUpperCase();
        if (extension.equals("ROK")) {
            return 7;
        } else if (extension.equals("SOK")) {
            return 9;
        } else if (extension.equals("MID")) {
            return 10;
        } else if (extension.equals("SKYM")) {
            return 1;
        } else {
            return extension.equals("KYM") ? 0 : 5;
        }
    }

    /**
     * Reads fixed-width metadata fields of 6, 40, 40, 20, 20 and 20 bytes, each decoded through
     * decodeKsc5601. It then skips 1 byte, reads a song number int, skips 8 bytes and reads a
     * 2-byte key, and finally reads the lyric records. It needs readHeader to have set lineCount
     * and lyricOffset.
     */
    private void readInfo(int param) throws IOException {
        file.seek(0L);
        if (param == 1) {
            file.skipBytes(132);
        } else if (param == 0) {
            file.skipBytes(fileSize - 508);
        }

        byte[] rdat = new byte[6];
        file.read(rdat);
        header.tag = ByteUtils.decodeKsc5601(rdat);
        rdat = new byte[40];
        file.read(rdat);
        info.title = ByteUtils.decodeKsc5601(rdat);
        rdat = new byte[40];
        file.read(rdat);
        info.subTitle = ByteUtils.decodeKsc5601(rdat);
        rdat = new byte[20];
        file.read(rdat);
        info.lyricist = ByteUtils.decodeKsc5601(rdat);
        rdat = new byte[20];
        file.read(rdat);
        info.composer = ByteUtils.decodeKsc5601(rdat);
        rdat = new byte[20];
        file.read(rdat);
        info.singer = ByteUtils.decodeKsc5601(rdat);
        file.skipBytes(1);
        int number = ByteUtils.swapEndian(file.readInt());
        // The number is stored as its decimal text, so 123 becomes "123".
        info.songNumber = "" + number;
        file.skipBytes(8);
        rdat = new byte[2];
        file.read(rdat);
        info.key = ByteUtils.decodeKsc5601(rdat);
        file.seek(0L);
        file.skipBytes(4 + header.lyricOffset);
        // Rejects negative counts and counts above fileSize / 24, the most 24-byte records the
        // file could hold; a 2400-byte file allows at most 100 lines.
        if (header.lineCount < 0 || header.lineCount > fileSize / 24) {
            throw new IOException("Invalid line count: " + header.lineCount);
        }
        // Records are read one after another from lyricOffset + 4. Near the end of the file, read
        // can fill only part of the array, and the rest stays zero.
        for (int i = 0; i < header.lineCount; ++i) {
            byte[] dat = new byte[24];
            file.read(dat);
            LyricLine tmp = new LyricLine(this);
            tmp.data = dat;
            lines.add(tmp);
        }

    }

    /**
     * Reads 23-byte timing records from syncOffset + 4 while the byte position is below timingEnd,
     * then appends two closing segments. It needs syncOffset and timingEnd from readHeader. For
     * example, syncOffset 100 and timingEnd 150 give positions 104, 127 and 150, so two records
     * are read.
     */
    private void readTimings(int param) throws IOException {
        file.seek(0L);
        file.skipBytes(4 + header.syncOffset);
        int position = header.syncOffset + 4;
        // Starting with an empty segment means that, when no record is read, the closing segments
        // are built from zero times and offsets.
        LyricSegment segment = new LyricSegment(this);
        int previousLine = 0;

        // each record is 23 bytes long
        while (position < header.timingEnd) {
            segment = new LyricSegment(this);
            int startT = ByteUtils.swapEndian(file.readInt());
            int endT = ByteUtils.swapEndian(file.readInt());
            byte accWordLen = file.readByte();
            byte wordlen = file.readByte();
            int tmpWordIndex = ByteUtils.swapEndian(file.readInt());
            int tmpLineIndex = ByteUtils.swapEndian(file.readInt());
            byte tmpType = file.readByte();
            int tmpFlag = ByteUtils.swapEndian(file.readInt());
            segment.startTime = startT;
            segment.endTime = endT;
            segment.charOffset = accWordLen;
            segment.charLength = wordlen;
            segment.wordIndex = tmpWordIndex;
            segment.lineIndex = tmpLineIndex;
            segment.kind = tmpType;
            segment.flag = tmpFlag;
            position += 23;
            // The stored wordIndex is replaced by the line index of the previous record, which is
            // 0 for the first record.
            segment.wordIndex = previousLine;
            previousLine = tmpLineIndex;
            // Kinds 0 and 7 are cut to end at most 1500 after their start. Kind 2 keeps its end
            // and moves its start to at most 4000 before it, so 1000–9000 becomes 5000–9000.
            switch (tmpType) {
                case 0:
                    if (segment.endTime - segment.startTime > 1500L) {
                        segment.endTime = segment.startTime + 1500L;
                    }
                    break;
                case 2:
                    if (segment.endTime - segment.startTime > 4000L) {
                        segment.startTime = segment.endTime - 4000L;
                    }
                    break;
                case 7:
                    if (segment.endTime - segment.startTime > 1500L) {
                        segment.endTime = segment.startTime + 1500L;
                    }
                    break;
                default:
            }

            timings.add(segment);
        }

        // The first closing segment copies the last record's position as kind 7, starting 1 later
        // and ending 1500 past its end.
        LyricSegment extra = new LyricSegment(this);
        extra.startTime = segment.startTime + 1L;
        extra.endTime = segment.endTime + 1500L;
        extra.charOffset = segment.charOffset;
        extra.charLength = segment.charLength;
        extra.wordIndex = segment.wordIndex;
        extra.lineIndex = segment.lineIndex;
        extra.kind = 7;
        extra.flag = segment.flag;
        timings.add(extra);
        // The second closing segment is a kind-6 marker at no position; it starts 4000 after the
        // last record's end and lasts 1.
        extra = new LyricSegment(this);
        extra.startTime = segment.endTime + 4000L;
        extra.endTime = extra.startTime + 1L;
        extra.charOffset = 0;
        extra.charLength = 0;
        extra.wordIndex = 0;
        extra.lineIndex = 0;
        extra.kind = 6;
        extra.flag = 0;
        timings.add(extra);
    }

    /**
     * Reads the format-7 header starting at byte 5: a version as an unsigned short and an 8-byte
     * tag, then lyricOffset, syncOffset and bodyOffset, each after 2 skipped bytes. A line count
     * as an unsigned short and syncEnd come last. readLyricText and readSyncTable depend on these
     * offsets.
     */
    private void readFileHeader() throws IOException {
        file.seek(0L);
        file.skipBytes(5);
        header.version = ByteUtils.swapEndian(file.readUnsignedShort());
        byte[] rdat = new byte[8];
        file.read(rdat);
        header.tag = ByteUtils.decodeKsc5601(rdat);
        file.skipBytes(2);
        header.lyricOffset = ByteUtils.swapEndian(file.readInt());
        file.skipBytes(2);
        header.syncOffset = ByteUtils.swapEndian(file.readInt());
        file.skipBytes(2);
        header.bodyOffset = ByteUtils.swapEndian(file.readInt());
        file.skipBytes(2);
        header.lineCount = ByteUtils.swapEndian(file.readUnsignedShort());
        header.syncEnd = ByteUtils.swapEndian(file.readInt());
    }

    /**
     * Splits text into newline-separated tokens. For format 7 the text is the bytes from
     * lyricOffset up to syncOffset; otherwise it is the whole file. Tokens 0–5 fill song info, and
     * every later token becomes a LyricLine of raw bytes. StringTokenizer merges runs of '\n', so
     * blank lines produce no token and do not shift this numbering.
     */
    private void readLyricText() throws IOException {
        file.seek(0L);
        StringTokenizer tokenizer;
        if (format == 7) {
            int lyricLength = header.syncOffset - header.lyricOffset;
            // Rejects a negative offset, a syncOffset before lyricOffset, or a block that runs
            // past the end; lyricOffset 900 with syncOffset 1200 in a 1000-byte file gives a
            // length of 300, above the 100 bytes left.
            if (header.lyricOffset < 0 || lyricLength < 0 || lyricLength > fileSize - header.lyricOffset) {
                throw new IOException("Invalid lyric block: " + header.lyricOffset + "-" + header.syncOffset);
            }
            byte[] lyricBytes = new byte[lyricLength];
            file.skipBytes(header.lyricOffset);
            file.read(lyricBytes);
            // ISO-8859-1 maps each byte to one char, so getBytes with the same charset later gives
            // back the exact original bytes for decoding or offset counting.
            tokenizer = new StringTokenizer(new String(lyricBytes, "ISO-8859-1"), "\n");
        } else {
            byte[] buffer = new byte[fileSize];
            file.read(buffer);
            tokenizer = new StringTokenizer(new String(buffer, "ISO-8859-1"), "\n");
        }

        int len = tokenizer.countTokens();

        for (int i = 0; i < len; ++i) {
            String str = tokenizer.nextToken();
            StringTokenizer stringTokenizer;
            if (i == 0) {
                stringTokenizer = new StringTokenizer(str);
                // The first line needs four whitespace-separated fields, and the fourth needs
                // three '/' parts. With fewer, nextToken throws NoSuchElementException, which is
                // not an IOException, so load's catch does not handle it.
                info.songNumber = ByteUtils.decodeKsc5601(stringTokenizer.nextToken().getBytes("ISO-8859-1"));
                info.category = ByteUtils.decodeKsc5601(stringTokenizer.nextToken().getBytes("ISO-8859-1"));
                info.language = ByteUtils.decodeKsc5601(stringTokenizer.nextToken().getBytes("ISO-8859-1"));
                StringTokenizer str2 = new StringTokenizer(stringTokenizer.nextToken(), "/");
                info.key = ByteUtils.decodeKsc5601(str2.nextToken().getBytes("ISO-8859-1"));
                info.tempo = ByteUtils.decodeKsc5601(str2.nextToken().getBytes("ISO-8859-1"));
                info.beat = ByteUtils.decodeKsc5601(str2.nextToken().getBytes("ISO-8859-1"));
            } else if (i == 1) {
                info.title = ByteUtils.decodeKsc5601(str.getBytes("ISO-8859-1"));
            } else if (i == 2) {
                info.subTitle = ByteUtils.decodeKsc5601(str.getBytes("ISO-8859-1"));
            } else if (i == 3) {
                stringTokenizer = new StringTokenizer(ByteUtils.decodeKsc5601(str.getBytes("ISO-8859-1")), "작사");
                String writer = stringTokenizer.nextToken();
                writer = writer.replace(" ", "");
                writer = writer.replace("\t", "");
                info.lyricist = writer.trim();
            } else if (i == 4) {
                stringTokenizer = new StringTokenizer(ByteUtils.decodeKsc5601(str.getBytes("ISO-8859-1")), "작곡");
                String composer = stringTokenizer.nextToken();
                composer = composer.replace(" ", "");
                composer = composer.replace("\t", "");
                info.composer = composer.trim();
            } else if (i == 5) {
                stringTokenizer = new StringTokenizer(ByteUtils.decodeKsc5601(str.getBytes("ISO-8859-1")), "노래");
                String singer = stringTokenizer.nextToken();
                singer = singer.replace(" ", "");
                singer = singer.replace("\t", "");
                info.singer = singer.trim();
            } else {
                LyricLine line = new LyricLine(this);
                line.data = str.getBytes("ISO-8859-1");
                if (!line.data.equals("")) {
                    lines.add(line);
                }
            }
        }

    }

    /**
     * Turns a table of 12-byte entries (start, type, end) between syncOffset and syncEnd into
     * segments. It walks the bytes of each lyric line alongside the table to find which characters
     * each entry covers, so lines must already be filled. With syncOffset 100 and syncEnd 400,
     * entryCount is 300 / 12 = 25, and the loop runs for i = 1 to 23.
     */
    private void readSyncTable() throws IOException {
        file.seek(0L);
        int len = header.syncEnd - header.syncOffset;
        file.skipBytes(header.syncOffset);
        int entryCount = len / 12;
        byte offset = 0;
        int wordNo = 0;
        int lineNo = 0;
        byte flagSet = 0;
        if (lines.isEmpty()) {
            throw new IOException("No lyric lines");
        }
        int linelen = ((LyricLine) lines.get(0)).data.length;
        int startTime = ByteUtils.swapEndian(file.readInt());
        int timingType = ByteUtils.swapEndian(file.readInt());
        int endTime = ByteUtils.swapEndian(file.readInt()) - 1;
        // A first entry of type 0 becomes a kind-2 intro segment whose start is clamped at 0 and
        // pulled to at most 4000 before its end. Raw times 0 and 10000 give 5999–9999.
        if (timingType == 0) {
            LyricSegment segment = new LyricSegment(this);
            segment.startTime = (long) (timeOffset + startTime);
            segment.endTime = (long) (endTime + timeOffset);
            segment.charOffset = 0;
            segment.charLength = 0;
            segment.wordIndex = 0;
            segment.lineIndex = 0;
            segment.kind = 2;
            segment.flag = 0;
            if (segment.startTime < 0L) {
                segment.startTime = 0L;
            }

            if (segment.endTime - segment.startTime > 4000L) {
                segment.startTime = segment.endTime - 4000L;
            }

            timings.add(segment);
        } else {
            // For any other type the read is undone, so the loop reads the first entry again as an
            // ordinary word.
            file.seek(0L);
            file.skipBytes(header.syncOffset);
        }

        LyricSegment segment;
        for (int i = 1; i < entryCount - 1; ++i) {
            startTime = ByteUtils.swapEndian(file.readInt());
            timingType = ByteUtils.swapEndian(file.readInt());
            endTime = ByteUtils.swapEndian(file.readInt()) - 1;
            // Only one space is stepped over before the covered characters are measured.
            byte byte1 = lyricByteAt(lineNo, offset);
            if (byte1 == 32) {
                ++offset;
                byte1 = lyricByteAt(lineNo, offset);
            }

            // double-byte characters take two bytes, latin words their full length
            byte charLength;
            // A byte with the high bit set counts as a 2-byte character, and a run of ASCII
            // letters counts its full length; any other byte counts 1. In "Hi there" at offset 0
            // the run "Hi" gives 2, the next entry skips the space and starts at offset 3, and
            // "there" gives 5.
            if (((byte1 & 128) != 0)) {
                charLength = 2;
            } else {
                charLength = (byte) ((byte1 >= 65 && byte1 <= 90 || byte1 >= 97 && byte1 <= 122) ? 0 : 1);
                if (charLength == 0) {
                    charLength = 0;

                    for (int j = offset; j < linelen; ++j) {
                        byte1 = lyricByteAt(lineNo, j);
                        if ((byte1 < 65 || byte1 > 90) && (byte1 < 97 || byte1 > 122)) {
                            break;
                        }
                        ++charLength;
                    }
                }
            }

            segment = new LyricSegment(this);
            segment.startTime = (long) (timeOffset + startTime);
            segment.endTime = (long) (timeOffset + endTime);
            segment.charOffset = offset;
            segment.charLength = charLength;
            segment.lineIndex = lineNo;
            segment.wordIndex = wordNo;
            if (timingType == 3) {
                segment.kind = 7;
            } else {
                segment.kind = 0;
            }

            // wordNo catches up by one per entry while it lags lineNo, and it also grows by one
            // after each pause segment.
            if (wordNo < lineNo) {
                ++wordNo;
            }

            offset = (byte) (offset + charLength);
            // Flag 1 marks the first segment in a line whose end offset reaches half the line
            // length; in a 20-byte line, that is the first segment ending at offset 10 or more.
            // flagSet is reset when a new line starts.
            if (offset >= linelen / 2 && flagSet == 0) {
                segment.flag = 1;
                flagSet = 1;
            } else {
                segment.flag = 0;
            }

            // When the offset reaches the line's length, the walk moves to the next line. It stops
            // when the lines run out or the next line has zero bytes, and both exits happen before
            // the current segment is added.
            if (offset >= linelen) {
                ++lineNo;
                if (lineNo >= lines.size()) {
                    break;
                }

                flagSet = 0;
                offset = 0;
                linelen = ((LyricLine) lines.get(lineNo)).data.length;
                if (linelen == 0) {
                    offset = 0;
                    break;
                }
            }

            // Word segments last at most 1500; a segment spanning 2000–5000 ends at 3500.
            if (segment.endTime - segment.startTime > 1500L) {
                segment.endTime = segment.startTime + 1500L;
            }

            timings.add(segment);
            // A type-3 entry is followed at once by reading the next entry as a kind-2 pause. That
            // entry's type is discarded, its start is pulled to at most 4000 before its end, and i
            // does not advance for it.
            if (timingType == 3) {
                segment = new LyricSegment(this);
                startTime = ByteUtils.swapEndian(file.readInt());
                ByteUtils.swapEndian(file.readInt());
                int pauseEnd = ByteUtils.swapEndian(file.readInt()) - 1;
                segment.startTime = (long) (timeOffset + startTime);
                segment.endTime = (long) (pauseEnd + timeOffset);
                segment.charOffset = 0;
                segment.charLength = 0;
                segment.wordIndex = wordNo;
                segment.lineIndex = lineNo;
                segment.kind = 2;
                segment.flag = 0;
                if (segment.endTime - segment.startTime > 4000L) {
                    segment.startTime = segment.endTime - 4000L;
                }

                timings.add(segment);
                ++wordNo;
            }
        }

        // The closing kind-7 segment starts at the last start time read, which may be a pause's,
        // lasts 4000, and points one line past the last line reached.
        segment = new LyricSegment(this);
        segment.startTime = (long) (timeOffset + startTime);
        segment.endTime = segment.startTime + 4000L;
        segment.charOffset = offset;
        segment.charLength = 1;
        segment.wordIndex = wordNo;
        segment.lineIndex = lineNo + 1;
        segment.kind = 7;
        segment.flag = 0;
        timings.add(segment);
        timeOffset = 0;
    }

    /**
     * An out-of-range index becomes an IOException, so load returns false. Because offset is a
     * byte, 120 plus a length of 10 wraps to -126, and this check rejects it.
     */
    private byte lyricByteAt(int lineNo, int index) throws IOException {
        byte[] data = ((LyricLine) lines.get(lineNo)).data;
        if (index < 0 || index >= data.length) {
            throw new IOException("Invalid lyric offset: " + index);
        }
        return data[index];
    }

    /**
     * Accepts null and ignores any failure to close.
     */
    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) { }
        }
    }

    /**
     * Streams the URL into a fixed file under skymDir, replacing any earlier copy, and tries to
     * load the file while it is still arriving. The first successful load ends the download early.
     * Returns the local path, or null on a status other than 200 or 206, a failure to set up the
     * file, or an I/O error. If no early load succeeded, the finished file is loaded once more and
     * that result is not checked.
     */
    public String downloadFile(URL url) {
        BufferedOutputStream out = null;
        long total = 0L;
        FileOutputStream fos = null;
        HttpURLConnection httpConn = null;
        InputStream is = null;
        boolean loaded = false;
        String localPath = skymDir + File.separator + "nnnnn.skym";
        byte[] buffer = new byte[1024];

        try {
            httpConn = (HttpURLConnection) url.openConnection();
            if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK && httpConn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                return null;
            }

            is = httpConn.getInputStream();

            try {
                // The directory is created if needed, and an existing file is deleted so writing
                // starts from an empty file.
                File skymDirFile = new File(skymDir);
                if (!skymDirFile.exists()) {
                    skymDirFile.mkdirs();
                }
                File localFile = new File(localPath);
                if (localFile.exists()) {
                    localFile.delete();
                }
                localFile.createNewFile();
                fos = new FileOutputStream(localFile);
                out = new BufferedOutputStream(fos);
            } catch (IOException ioe) {
                return null;
            }

            // stop once enough has arrived for the file to load
            int len;
            while ((len = is.read(buffer)) != -1) {
                total += len;
                out.write(buffer, 0, len);
                // Once more than 102400 bytes have arrived, every chunk triggers a flush and a
                // load attempt. If each read fills the 1024-byte buffer, the first attempt comes
                // after 101 chunks, at 103424 bytes.
                if (total > 102400L) {
                    out.flush();
                    // A truncated file usually fails inside load with an IOException, which makes
                    // load return false, so the download simply continues.
                    if (load(localPath)) {
                        loaded = true;
                        break;
                    }
                }
            }
            out.flush();
            // A song that no earlier parse accepted is loaded whole.
            if (!loaded) {
                load(localPath);
            }
        } catch (IOException e) {
            // The finally block closes only the input and the connection, so the output streams
            // are closed here before returning.
            closeQuietly(out);
            closeQuietly(fos);
            return null;
        } finally {
            closeQuietly(is);
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

        // The buffer was already flushed after the loop, so closing the file stream before the
        // buffered one loses no data.
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                return null;
            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                return null;
            }
        }
        return localPath;
    }

    public SongInfo getInfo() {
        return this.info;
    }

    /**
     * Returns false for a null or empty path and for codes 5 and 6, leaving earlier results
     * untouched. Otherwise it clears lines and timings first, so a failed parse can leave them
     * partly filled by this attempt. header and info are not reset; they keep values from earlier
     * loads until a reader overwrites them.
     */
    public boolean load(String path) {
        boolean res = false;

        if (path != null && !path.equals("")) {
            format = formatOf(path);
            if (format != 6 && format != 5) {

                res = true;

                clear();

                try {
                    file = new RandomAccessFile(path, "r");
                    if (file != null) {
                        this.fileSize = (int) file.length();
                        if (format == 9) {
                            readLyricText();
                        } else if (format == 10) {
                            readSyncTable();
                        } else if (format == 7) {
                            readFileHeader();
                            readLyricText();
                            readSyncTable();
                        } else if (format == 1 || format == 0) {
                            readHeader(format);
                            readInfo(format);
                            readTimings(format);
                        } else {
                            file.close();
                            res = false;
                        }
                    }
                } catch (IOException e) {
                    res = false;
                } finally {
                    if (file != null) {
                        try {
                            file.close();
                        } catch (IOException e) { }
                    }
                }
            }
        }

        return res;
    }

    /**
     * Returns the live list, which the next load empties in place.
     */
    public List getLines() {
        return this.lines;
    }

    /**
     * True exactly when downloadFile returned a local path.
     */
    public boolean download(URL url) {
        return !(downloadFile(url) == null);
    }

    /**
     * Returns the live list, which the next load empties in place.
     */
    public List getTimings() {
        return this.timings;
    }

    /**
     * Replaces the holders and lists with new empty ones, so lists handed out earlier keep their
     * old contents.
     */
    public void init() {
        this.timeOffset = 0;
        this.header = new SongHeader(this);
        this.info = new SongInfo(this);
        this.lines = new ArrayList();
        this.timings = new ArrayList();
    }

    /**
     * Empties the existing list objects in place, so lists already returned by the getters become
     * empty as well.
     */
    public void clear() {
        this.lines.clear();
        this.timings.clear();
    }

}
