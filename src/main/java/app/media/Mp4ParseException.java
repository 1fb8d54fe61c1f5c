package app.media;

import java.io.IOException;

/** A .mov / .mp4 file whose boxes can't be read as a playable movie. */
public final class Mp4ParseException extends IOException {
    public Mp4ParseException(String message) {
        super(message);
    }

    public Mp4ParseException(String message, int unused) {
        super(message);
    }
}
