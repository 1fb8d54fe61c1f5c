/*
 * Reads the track layout of an MP4/QuickTime file through a RandomAccessSource so its samples can
 * be located later. parse walks the top-level boxes to find moov and loads that whole box into
 * memory, capped at 8 MiB. It then scans each trak for its media header, handler and sample-table
 * boxes and builds a SampleTable from them. The first video track and first sound track found are
 * kept in the demuxer's fields, and parse throws if neither exists. The static helpers decode
 * big-endian integers and four-character codes, and close releases both sources.
 */
package app.media;

import java.io.Closeable;
import java.io.EOFException;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class Mp4Demuxer implements Closeable {
    public static final Set VIDEO_CODECS = SetsKt.setOf(new String[]{"jpeg", "mjpa", "mjpb", "mjpg", "MJPG", "dmb1", "AVDJ", "JPG "});
    public static final Set AUDIO_CODECS = SetsKt.setOf(new String[]{"raw ", "twos", "sowt", "ulaw", "alaw"});
    public final app.media.RandomAccessSource source;
    /**
     * Holds the first track with a vide handler and a complete sample table; later video tracks
     * are ignored.
     */
    public app.media.SampleTable videoTrack;
    /**
     * Holds the first track with a soun handler and a complete sample table; later sound tracks
     * are ignored.
     */
    public app.media.SampleTable audioTrack;
    /**
     * Optional second source; close releases it only when it is set.
     */
    public app.media.RandomAccessSource fallbackSource;

    public Mp4Demuxer(app.media.RandomAccessSource source) {
        this.source = source;
    }

    /**
     * Fills videoTrack and audioTrack in two passes. The first is a streamed walk over the
     * top-level boxes that reads only their headers. The second is an in-memory scan of moov. A
     * malformed top-level box throws. A malformed box inside moov only stops the scan at that
     * level, so tracks parsed before it are still kept.
     */
    public static final void parse(Mp4Demuxer demuxer) throws Mp4ParseException {
        long fileLength = demuxer.source.length();
        // Sixteen bytes hold an 8-byte box header plus the optional 64-bit size that may follow
        // it.
        byte[] header = new byte[16];
        long offset = 0L;
        long moovSize;
        long moovOffset;
        // Walk the top-level boxes until moov is found
        while (true) {
            long afterHeader = offset + 8;
            // Fewer than 8 bytes remain, so no further header can exist and moov was not found.
            // The -1 markers are rejected after the loop.
            if (afterHeader > fileLength) {
                moovSize = -1L;
                moovOffset = -1L;
                break;
            }
            readFully(demuxer.source, offset, header, 0, 8);
            long boxSize = readU32(0, header);
            String type = readFourCc(4, header);
            int headerSize;
            // A size of 1 means the real size is the 64-bit value after the type. For example, 1,
            // "mdat", then 0x0000000100000010 gives boxSize 4294967312 with a 16-byte header.
            if (boxSize == 1L) {
                readFully(demuxer.source, afterHeader, header, 8, 8);
                boxSize = readU64(8, header);
                headerSize = 16;
            } else {
                // A size of 0 means the box runs to the end of the file.
                if (boxSize == 0L) {
                    boxSize = fileLength - offset;
                }
                headerSize = 8;
            }
            // A size smaller than its own header could not advance the offset past the header, so
            // it is rejected as malformed.
            if (boxSize < headerSize) {
                throw new Mp4ParseException("原子长度异常：".concat(type));
            }
            if (type.equals("moov")) {
                // moovOffset and moovSize describe the payload only, not the header.
                moovSize = boxSize - headerSize;
                moovOffset = offset + headerSize;
                break;
            }
            // Only mdat may claim more bytes than remain, and it is then treated as ending the
            // file. In such a file moov is found only if it comes before mdat; otherwise the walk
            // ends with moov not found.
            if (boxSize > fileLength - offset) {
                if (!type.equals("mdat")) {
                    throw new Mp4ParseException("原子越界：".concat(type));
                }
                offset = fileLength;
            } else {
                offset += boxSize;
            }
        }
        // The whole payload is read into one array, so it must be non-empty and at most 8388608
        // bytes (8 MiB). A missing moov also fails here through the -1 markers.
        if (moovOffset < 0L || moovSize <= 0L || moovSize > 8388608L) {
            throw new Mp4ParseException("没有可识别的影片信息（moov）", 0);
        }
        int moovLength = (int) moovSize;
        byte[] moov = new byte[moovLength];
        readFully(demuxer.source, moovOffset, moov, 0, moovLength);
        int pos = 0;
        // Scans moov's direct children. Unlike the top-level walk, bad sizes here end the scan
        // without throwing.
        while (true) {
            int afterBoxHeader = pos + 8;
            if (afterBoxHeader > moovLength) {
                break;
            }
            // A stored size of 2^31 or more turns negative in the int cast and is then caught by
            // the size < headerSize check.
            int size = (int) readU32(pos, moov);
            String type = readFourCc(pos + 4, moov);
            int headerSize;
            if (size != 0) {
                if (size == 1) {
                    if (pos + 16 > moovLength) {
                        break;
                    }
                    size = (int) readU64(afterBoxHeader, moov);
                    headerSize = 16;
                } else {
                    headerSize = 8;
                }
            } else {
                size = moovLength - pos;
                headerSize = 8;
            }
            if (size < headerSize || size > moovLength - pos) {
                break;
            }
            int end = size + pos;
            if (type.equals("trak")) {
                // Only the trak's mdia box is looked up, and its payload range is then walked
                // child by child.
                Pair mdia = findBox("mdia", moov, pos + headerSize, end);
                if (mdia != null) {
                    int child = ((Number) mdia.getFirst()).intValue();
                    String handler = "";
                    long duration = 0L;
                    Pair minf = null;
                    int timescale = 0;
                    // Collects timescale, duration, handler type and the minf range from mdia's
                    // children, in whatever order they appear.
                    while (true) {
                        int childPayload = child + 8;
                        Number mdiaEnd = (Number) mdia.getSecond();
                        if (childPayload > mdiaEnd.intValue()) {
                            break;
                        }
                        int childSize = (int) readU32(child, moov);
                        String childType = readFourCc(child + 4, moov);
                        // A child whose size field is below 8, which includes the 0 and 1 special
                        // forms, ends this walk. So does a child that runs past the end of mdia.
                        if (childSize < 8 || childSize > mdiaEnd.intValue() - child) {
                            break;
                        }
                        int childEnd = childSize + child;
                        switch (childType) {
                            case "minf":
                                minf = new Pair(childPayload, childEnd);
                                break;
                            case "mdhd":
                                // A length of 9 guarantees that the version byte at child + 8 lies
                                // inside the box.
                                if (!fits(child, 9, childEnd)) {
                                    break;
                                }
                                // Version 1 stores a 64-bit duration
                                if ((moov[childPayload] & 0xff) == 1) {
                                    // In version 1, the 4-byte version/flags are followed by two
                                    // 8-byte times, putting timescale at +28 and duration at +32
                                    // and needing 40 bytes. Version 0 uses 4-byte times, so those
                                    // fields sit at +20 and +24 within 28 bytes.
                                    if (fits(child, 40, childEnd)) {
                                        timescale = (int) readU32(child + 28, moov);
                                        duration = readU64(child + 32, moov);
                                    }
                                } else if (fits(child, 28, childEnd)) {
                                    timescale = (int) readU32(child + 20, moov);
                                    duration = readU32(child + 24, moov);
                                }
                                break;
                            case "hdlr":
                                if (fits(child, 20, childEnd)) {
                                    // The handler type follows version/flags and a 4-byte
                                    // pre-defined field, so it starts at child + 16.
                                    handler = readFourCc(child + 16, moov);
                                }
                                break;
                            default:
                                break;
                        }
                        child = childEnd;
                    }
                    // A track without a positive timescale or a minf box is skipped entirely.
                    if (timescale > 0 && minf != null) {
                        Pair stbl = findBox("stbl", moov, ((Number) minf.getFirst()).intValue(), ((Number) minf.getSecond()).intValue());
                        if (stbl != null) {
                            int entry = ((Number) stbl.getFirst()).intValue();
                            String codec = "";
                            int sampleCount = 0;
                            int channels = 0;
                            int sampleBits = 0;
                            int sampleRate = 0;
                            int fixedSampleSize = 0;
                            int[] sampleSizes = null;
                            long[] chunkOffsets = null;
                            int[] sampleToChunk = null;
                            long[] timeToSample = null;
                            // Each table below is stored only when its entry count is in range and
                            // every row fits inside the box. Otherwise the variable stays null or
                            // zero, and the track is rejected by the check after this loop.
                            while (true) {
                                int entryPayload = entry + 8;
                                Number stblEnd = (Number) stbl.getSecond();
                                if (entryPayload > stblEnd.intValue()) {
                                    break;
                                }
                                int entrySize = (int) readU32(entry, moov);
                                String entryType = readFourCc(entry + 4, moov);
                                if (entrySize < 8 || entrySize > stblEnd.intValue() - entry) {
                                    break;
                                }
                                int entryEnd = entrySize + entry;
                                switch (entryType) {
                                    // co64 and stco both fill chunkOffsets, with 8-byte and 4-byte
                                    // entries respectively. If both appear, whichever comes later
                                    // wins.
                                    case "co64":
                                        {
                                            int count = fits(entry, 16, entryEnd) ? (int) readU32(entry + 12, moov) : 0;
                                            // count * 8L is a long, so a large count cannot
                                            // overflow before the bounds check. For example, 1000
                                            // chunks need 8000 bytes after the 16-byte header.
                                            if (1 <= count && count < 1000001 && fits(entry + 16, count * 8L, entryEnd)) {
                                                chunkOffsets = new long[count];
                                                for (int n = 0; n < count; n++) {
                                                    chunkOffsets[n] = readU64(n * 8 + (entry + 16), moov);
                                                }
                                            }
                                            break;
                                        }
                                    case "stco":
                                        {
                                            int count = fits(entry, 16, entryEnd) ? (int) readU32(entry + 12, moov) : 0;
                                            if (1 <= count && count < 1000001 && fits(entry + 16, count * 4L, entryEnd)) {
                                                chunkOffsets = new long[count];
                                                for (int n = 0; n < count; n++) {
                                                    chunkOffsets[n] = readU32(n * 4 + (entry + 16), moov);
                                                }
                                            }
                                            break;
                                        }
                                    case "stsc":
                                        {
                                            int count = fits(entry, 16, entryEnd) ? (int) readU32(entry + 12, moov) : 0;
                                            if (1 <= count && count < 1000001 && fits(entry + 16, count * 12L, entryEnd)) {
                                                // Rows are stored flat as three ints each (first
                                                // chunk, samples per chunk, description index), so
                                                // row n starts at index n * 3.
                                                sampleToChunk = new int[count * 3];
                                                for (int n = 0; n < count; n++) {
                                                    int index = n * 3;
                                                    int rowOffset = n * 12;
                                                    sampleToChunk[index] = (int) readU32(entry + 16 + rowOffset, moov);
                                                    sampleToChunk[index + 1] = (int) readU32(entry + 20 + rowOffset, moov);
                                                    sampleToChunk[index + 2] = (int) readU32(entry + 24 + rowOffset, moov);
                                                }
                                            }
                                            break;
                                        }
                                    case "stsd":
                                        // Only the first sample entry is read. Its format code
                                        // sits at entry + 20, after version/flags, the entry count
                                        // and that entry's own 4-byte size.
                                        if (fits(entry, 24, entryEnd) && (int) readU32(entry + 12, moov) > 0) {
                                            codec = readFourCc(entry + 20, moov);
                                            if (Intrinsics.areEqual(handler, "vide")) {
                                                // Width and height are read but not kept
                                                if (fits(entry, 52, entryEnd)) {
                                                    readU16(entry + 48, moov);
                                                    readU16(entry + 50, moov);
                                                }
                                                break;
                                            }
                                            if (Intrinsics.areEqual(handler, "soun") && fits(entry, 52, entryEnd)) {
                                                // Channel count is at entry + 40, sample size in
                                                // bits at entry + 42, and the rate at entry + 48.
                                                // For example, a rate of 0xAC440000 shifts down to
                                                // 44100.
                                                channels = readU16(entry + 40, moov);
                                                sampleBits = readU16(entry + 42, moov);
                                                // 16.16 fixed-point rate
                                                sampleRate = (int) (readU32(entry + 48, moov) >> 16);
                                            }
                                        }
                                        break;
                                    case "stsz":
                                        if (!fits(entry, 20, entryEnd)) {
                                            break;
                                        }
                                        // A nonzero fixed size means every sample has that size,
                                        // so no per-sample table is read and sampleSizes stays
                                        // null. With 0, between 1 and 5,000,000 sizes are read.
                                        fixedSampleSize = (int) readU32(entry + 12, moov);
                                        sampleCount = (int) readU32(entry + 16, moov);
                                        if (fixedSampleSize == 0 && 1 <= sampleCount && sampleCount < 5000001
                                                && fits(entry + 20, sampleCount * 4L, entryEnd)) {
                                            sampleSizes = new int[sampleCount];
                                            for (int n = 0; n < sampleCount; n++) {
                                                sampleSizes[n] = (int) readU32(n * 4 + (entry + 20), moov);
                                            }
                                        }
                                        break;
                                    case "stts":
                                        {
                                            int count = fits(entry, 16, entryEnd) ? (int) readU32(entry + 12, moov) : 0;
                                            if (1 <= count && count < 1000001 && fits(entry + 16, count * 8L, entryEnd)) {
                                                // Rows are stored flat as pairs of (sample count,
                                                // sample delta), so row n starts at index n * 2.
                                                timeToSample = new long[count * 2];
                                                for (int n = 0; n < count; n++) {
                                                    int index = n * 2;
                                                    int rowOffset = n * 8;
                                                    timeToSample[index] = readU32(entry + 16 + rowOffset, moov);
                                                    timeToSample[index + 1] = readU32(entry + 20 + rowOffset, moov);
                                                }
                                            }
                                            break;
                                        }
                                    default:
                                        break;
                                }
                                entry = entryEnd;
                            }
                            // A table is built only when a codec, stts, stsc, chunk offsets and
                            // sample sizes (fixed or per-sample) are all present, and the sample
                            // count is from 1 to 10,000,000.
                            if (codec.length() != 0 && timeToSample != null && sampleToChunk != null && chunkOffsets != null
                                    && sampleCount > 0 && sampleCount <= 10000000
                                    && (fixedSampleSize != 0 || sampleSizes != null)) {
                                boolean isVideo = Intrinsics.areEqual(handler, "vide");
                                app.media.SampleTable table = new app.media.SampleTable(codec, isVideo, timescale, duration,
                                        channels, sampleBits, sampleRate, sampleCount, fixedSampleSize, sampleSizes,
                                        chunkOffsets, sampleToChunk, timeToSample);
                                // Only the first track of each kind is kept. Tracks whose handler
                                // is neither vide nor soun are dropped even though their table was
                                // complete.
                                if (isVideo) {
                                    if (demuxer.videoTrack == null) {
                                        demuxer.videoTrack = table;
                                    }
                                } else if (Intrinsics.areEqual(handler, "soun") && demuxer.audioTrack == null) {
                                    demuxer.audioTrack = table;
                                }
                            }
                        }
                    }
                }
            }
            pos = end;
        }
        // Throws only when neither kind of track was found, so a file with only audio or only
        // video is accepted.
        if (demuxer.videoTrack == null && demuxer.audioTrack == null) {
            throw new Mp4ParseException("找不到音视频轨", 0);
        }
    }

    /**
     * Returns the payload range (start after the header, end) of the first direct child of the
     * given type within [start, end), or null. For example, a box at 100 with size 40 and an
     * 8-byte header gives (108, 140). A malformed size stops the search and returns null rather
     * than throwing.
     */
    public static Pair findBox(String type, byte[] data, int start, int end) {
        while (true) {
            int afterHeader = start + 8;
            if (afterHeader > end) {
                break;
            }
            int size = (int) readU32(start, data);
            String fourCc = readFourCc(start + 4, data);
            int headerSize = 8;
            if (size == 0) {
                size = end - start;
            } else if (size == 1) {
                if (start + 16 > end) {
                    return null;
                }
                size = (int) readU64(afterHeader, data);
                headerSize = 16;
            }
            if (size < headerSize || size > end - start) {
                break;
            }
            // start moves past the box before the type test, so the returned payload start is
            // rebuilt as start - size + headerSize.
            start += size;
            if (fourCc.equals(type)) {
                return new Pair(start - size + headerSize, start);
            }
        }
        return null;
    }

    /**
     * Returns true when length bytes from start stay within end. length is a long so callers can
     * pass products such as count * 8L without int overflow.
     */
    private static boolean fits(int start, long length, int end) {
        return length >= 0L && start + length <= end;
    }

    public static String readFourCc(int offset, byte[] data) {
        // Decodes four bytes as ASCII. Non-ASCII bytes become replacement characters, so they
        // never equal a known box type.
        return new String(data, offset, 4, Charsets.US_ASCII);
    }

    /**
     * Loops because one read may return fewer bytes than requested. A result of 0 or less counts
     * as end of data and raises EOFException. That exception, like any other failure, is rethrown
     * unchecked through sneakyThrow.
     */
    public static void readFully(app.media.RandomAccessSource randomAccessSource, long position, byte[] buffer, int offset, int length) {
        try {
            while (length > 0) {
                int read = randomAccessSource.read(position, buffer, offset, length);
                if (read <= 0) {
                    throw new EOFException("读取失败：偏移 " + position);
                }
                position += read;
                offset += read;
                length -= read;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int readU16(int offset, byte[] data) {
        // Returns a big-endian unsigned 16-bit value; bytes 0x01 0x02 give 258.
        return ((data[offset] & 255) << 8) | (data[offset + 1] & 255);
    }

    public static long readU32(int offset, byte[] data) {
        // Returns a big-endian unsigned 32-bit value in a long, so values from 2^31 upward stay
        // positive; four 0xFF bytes give 4294967295.
        return ((data[offset + 3] & 255L) << 0) | ((data[offset] & 255L) << 24) | ((data[offset + 1] & 255L) << 16) | ((data[offset + 2] & 255L) << 8);
    }

    public static long readU64(int offset, byte[] data) {
        // The high word comes first. A value of 2^63 or more comes out negative in the long.
        return readU32(offset + 4, data) | (readU32(offset, data) << 32);
    }

    @Override
    public final void close() {
        try {
            this.source.close();
        } catch (Throwable unused) {
        }
        try {
            app.media.RandomAccessSource randomAccessSource = this.fallbackSource;
            if (randomAccessSource != null) {
                randomAccessSource.close();
            }
        } catch (Throwable unused2) {
        }
    }

    // Rethrows checked read failures without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original exception propagates unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
