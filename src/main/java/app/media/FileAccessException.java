package app.media;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;


/**
 * IOException carrying a message.
 */
public final class FileAccessException extends IOException {
    public FileAccessException(String msg) {
        super(msg);
        // The check runs after super because super must come first. A null msg fails here.
        Intrinsics.checkNotNullParameter(msg, "msg");
    }

    // Variant that skips the null check on msg.
    public FileAccessException(String msg, int variant) {
        super(msg);
    }
}
