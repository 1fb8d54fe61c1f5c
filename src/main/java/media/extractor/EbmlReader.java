/*
 * State for reading EBML elements from a media3 ExtractorInput. It holds a VarintReader for
 * variable-length fields, a deque of pending elements, the parse state, the byte offset and the
 * EbmlProcessor that receives results.
 */
package media.extractor;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.mkv.EbmlProcessor;
import java.util.ArrayDeque;

public final class EbmlReader {
    public EbmlProcessor output;
    public int parseState;
    public int pendingBytes;
    public long offset;
    public final byte[] scratch = new byte[8];
    public final ArrayDeque pendingElements = new ArrayDeque();
    public final VarintReader varintReader = new VarintReader();

    // Reads an unsigned big-endian value of the given byte length.
    public final long readLongOfLength(ExtractorInput input, int length) throws java.io.IOException {
        byte[] bytes = this.scratch;
        // The 8-byte scratch buffer limits length to 0..8; with allowEndOfInput false, an early
        // end throws instead of returning false.
        input.readFully(bytes, 0, length, false);
        long value = 0;
        for (int index = 0; index < length; index++) {
            // Bytes 01 02 give (1<<8)|2 = 258; masking with 255 stops bytes above 127 from being
            // sign-extended.
            value = (value << 8) | (bytes[index] & 255);
        }
        return value;
    }
}
