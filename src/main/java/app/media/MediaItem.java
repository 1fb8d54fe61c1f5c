/*
 * Value object for one photo or video: its content Uri, a display name, a video flag and two
 * timestamps. Equality, hashing and the text form cover all five fields. Two items with the same
 * Uri but a different name or time are therefore distinct as map keys or set members.
 */
package app.media;

import android.net.Uri;
import kotlin.jvm.internal.Intrinsics;


public final class MediaItem {
    public final Uri uri;
    public final String name;
    public final boolean isVideo;
    public final long lastModified;
    public final long captureTime;

    public MediaItem(Uri uri, String name, boolean isVideo, long lastModified, long captureTime) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.uri = uri;
        this.name = name;
        this.isVideo = isVideo;
        this.lastModified = lastModified;
        this.captureTime = captureTime;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaItem)) {
            return false;
        }
        MediaItem mediaItem = (MediaItem) obj;
        if (!Intrinsics.areEqual(this.uri, mediaItem.uri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, mediaItem.name)) {
            return false;
        }
        if (this.isVideo != mediaItem.isVideo) {
            return false;
        }
        if (this.lastModified != mediaItem.lastModified) {
            return false;
        }
        return this.captureTime == mediaItem.captureTime;
    }

    public final int hashCode() {
        int g = (this.uri.hashCode() * 31 + this.name.hashCode()) * 31;
        int videoHash = this.isVideo ? 1231 : 1237;
        long modified = this.lastModified;
        // Each long is folded to an int by XORing its high and low 32 bits, as Long.hashCode does;
        // for example, 0x1_0000_0002 gives 2 ^ 1 = 3. The parts are chained with multiplier 31,
        // and overflow only wraps the hash.
        int partialHash = (((g + videoHash) * 31) + ((int) (modified ^ (modified >>> 32)))) * 31;
        long capture = this.captureTime;
        return partialHash + ((int) (capture ^ (capture >>> 32)));
    }

    public final String toString() {
        return "AlbumItem(uri=" + this.uri + ", name=" + this.name + ", isVideo=" + this.isVideo + ", lastModified=" + this.lastModified + ", captureTime=" + this.captureTime + ")";
    }
}
