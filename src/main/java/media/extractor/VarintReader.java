/*
 * Reads EBML-style variable-length integers, where the first set bit of the first byte gives the
 * total byte count. readVarint keeps readState across calls: it becomes 1 once the first byte is
 * read and goes back to 0 when a value is returned or rejected. The buffer holds up to 8 bytes,
 * which is the longest length the masks allow.
 */
package media.extractor;

import androidx.media3.extractor.ExtractorInput;

public final class VarintReader {
    /**
     * lengthMasks[n-1] is the marker bit for an n-byte varint.
     */
    public static final long[] lengthMasks = {128, 64, 32, 16, 8, 4, 2, 1};
    public final byte[] buffer = new byte[8];
    public int readState;
    public int varintLength;

    public static long parseVarint(byte[] bytes, int length, boolean removeLengthMask) {
        long value = ((long) bytes[0]) & 255;
        if (removeLengthMask) {
            // Clearing the marker bit turns 0x81 (one byte) into 1, and 0x40 0x02 (two bytes) into
            // 2.
            value &= ~lengthMasks[length - 1];
        }
        for (int index = 1; index < length; index++) {
            value = (value << 8) | (((long) bytes[index]) & 255);
        }
        return value;
    }

    // The position of the first set bit in the first byte gives the varint length.
    public static int findLengthFromMask(int firstByte) {
        for (int index = 0; index < 8; index++) {
            if ((lengthMasks[index] & ((long) firstByte)) != 0) {
                return index + 1;
            }
        }
        // A zero first byte has no marker bit, so the result is -1.
        return -1;
    }

    // Returns -1 at end of input and -2 when the varint is longer than maximumLength.
    public final long readVarint(ExtractorInput input, boolean allowEndOfInput, boolean removeLengthMask, int maximumLength) throws java.io.IOException {
        int state = this.readState;
        byte[] bytes = this.buffer;
        if (state == 0) {
            if (!input.readFully(bytes, 0, 1, allowEndOfInput)) {
                return -1;
            }
            int findLengthFromMask = findLengthFromMask(bytes[0] & 255);
            this.varintLength = findLengthFromMask;
            if (findLengthFromMask == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            // While readState is 1 the first byte is already in buffer, so a call retried after
            // the read below throws does not read it again.
            this.readState = 1;
        }
        int length = this.varintLength;
        // An over-long varint resets the state without reading its remaining bytes.
        if (length > maximumLength) {
            this.readState = 0;
            return -2;
        }
        if (length != 1) {
            // The remaining bytes follow the first one in buffer; an early end throws here because
            // allowEndOfInput is false.
            input.readFully(bytes, 1, length - 1, false);
        }
        this.readState = 0;
        return parseVarint(bytes, this.varintLength, removeLengthMask);
    }
}
