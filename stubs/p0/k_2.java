// Stand-in name used by the app's code for media3's androidx.media3.extractor.ExtractorInput (media3-extractor);
// d(...) hands on to readFully(buffer, offset, length, allowEndOfInput), its IOException passed on unchanged.
package p0;

public interface k_2 extends androidx.media3.extractor.ExtractorInput {
    default boolean d(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        try {
            return readFully(buffer, offset, length, allowEndOfInput);
        } catch (java.io.IOException e) {
            throw k_2.<RuntimeException>sneaky(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
