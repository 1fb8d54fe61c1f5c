package app.media;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class Album {
    public final String name;
    public final boolean isSaf;
    public final String path;

    public Album(String name, String path, boolean isSaf) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(path, "value");
        this.name = name;
        this.isSaf = isSaf;
        this.path = path;
    }

    /**
     * True only when isSaf is false and MediaFormats.isMsPath accepts the path; isReadOnly builds
     * on this result.
     */
    public final boolean isAccessible() {
        if (this.isSaf) {
            return false;
        }
        String path = this.path;
        return MediaFormats.isMsPath(path);
    }

    /** A MediaStore (ms:) or SMB album: uploads can't be written into it as a folder. */
    public final boolean isReadOnly() {
        return isAccessible() || isSmb();
    }

    public final boolean isSmb() {
        if (this.isSaf) {
            return false;
        }
        String path = this.path;
        return path != null && StringsKt.startsWith(path, "smb://", false);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Album)) {
            return false;
        }
        Album album = (Album) obj;
        if (!Intrinsics.areEqual(this.name, album.name)) {
            return false;
        }
        if (this.isSaf != album.isSaf) {
            return false;
        }
        return Intrinsics.areEqual(this.path, album.path);
    }

    public final int hashCode() {
        int nameHash = this.name.hashCode();
        int safHash = this.isSaf ? 1231 : 1237;
        return this.path.hashCode() + ((((nameHash * 31) + safHash) * 31) + 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Album(name=");
        sb.append(this.name);
        sb.append(", isSaf=");
        sb.append(this.isSaf);
        sb.append(", value=");
        return sb.append(this.path).append(")").toString();
    }
}
