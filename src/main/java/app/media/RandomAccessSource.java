/*
 * Abstracts a closable byte source of fixed length, read at absolute byte positions.
 */
package app.media;

import java.io.IOException;

public interface RandomAccessSource {
    void close() throws IOException;

    long length();

    int read(long positionInBytes, byte[] buffer, int offset, int length) throws IOException;
}
