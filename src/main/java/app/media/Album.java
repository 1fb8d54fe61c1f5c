package app.media;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class Album {
    public final String name;
    public final boolean isSaf;
    public final String path;

    public Album(String str, String str2, boolean z) {
        Intrinsics.checkNotNullParameter(str, "name");
        Intrinsics.checkNotNullParameter(str2, "value");
        this.name = str;
        this.isSaf = z;
        this.path = str2;
    }

    /**
     * SAF albums always return false; for the rest, the path decides.
     */
    public final boolean isAccessible() {
        if (this.isSaf) {
            return false;
        }
        String str = this.path;
        return MediaFormats.isMsPath(str);
    }

    /** A MediaStore (ms:) or SMB album: uploads can't be written into it as a folder. */
    public final boolean isReadOnly() {
        return isAccessible() || isSmb();
    }

    /**
     * SAF albums are never SMB, and a null path also gives false.
     */
    public final boolean isSmb() {
        if (this.isSaf) {
            return false;
        }
        String str = this.path;
        return str != null && StringsKt.startsWith(str, "smb://", false);
    }

    /**
     * All three fields must match, so the same path under another name counts as a different
     * album.
     */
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
        int hashCode = this.name.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode uses.
        int i = this.isSaf ? 1231 : 1237;
        return this.path.hashCode() + ((((hashCode * 31) + i) * 31) + 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Album(name=");
        sb.append(this.name);
        sb.append(", isSaf=");
        sb.append(this.isSaf);
        // path is printed under the label "value", which matches the name checked in the
        // constructor.
        sb.append(", value=");
        return sb.append(this.path).append(")").toString();
    }
}
