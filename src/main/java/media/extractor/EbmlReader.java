package media.extractor;

import java.util.ArrayDeque;

public final class EbmlReader {
    public androidx.media3.extractor.mkv.EbmlProcessor output;
    public int parseState;
    public int pendingBytes;
    public long offset;
    public final byte[] scratch = new byte[8];
    public final ArrayDeque pendingElements = new ArrayDeque();
    public final VarintReader varintReader = new VarintReader();

    // Reads an unsigned big-endian value of the given byte length.
    public final long readLongOfLength(androidx.media3.extractor.ExtractorInput input, int length) throws java.io.IOException {
        byte[] bytes = this.scratch;
        input.readFully(bytes, 0, length, false);
        long value = 0;
        for (int index = 0; index < length; index++) {
            value = (value << 8) | (bytes[index] & 255);
        }
        return value;
    }
}
