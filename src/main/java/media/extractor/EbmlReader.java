package media.extractor;

import C2.r_2;
import p0.k_2;

import java.util.ArrayDeque;

public final class EbmlReader {
    public r_2 output;
    public int parseState;
    public int pendingBytes;
    public long offset;
    public final byte[] scratch = new byte[8];
    public final ArrayDeque pendingElements = new ArrayDeque();
    public final VarintReader varintReader = new VarintReader();

    // Reads an unsigned big-endian value of the given byte length.
    public final long readLongOfLength(k_2 input, int length) {
        byte[] bytes = this.scratch;
        input.d(bytes, 0, length, false);
        long value = 0;
        for (int index = 0; index < length; index++) {
            value = (value << 8) | (bytes[index] & 255);
        }
        return value;
    }
}
