/*
 * Immutable pair of a display label and a value string, compared and hashed by both fields; the
 * constructor rejects null for either one.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;


public final class DetectedAlbum {
    public final String label;
    public final String value;

    public DetectedAlbum(String label, String value) {
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(value, "value");
        this.label = label;
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DetectedAlbum)) {
            return false;
        }
        DetectedAlbum detectedAlbum = (DetectedAlbum) obj;
        return Intrinsics.areEqual(this.label, detectedAlbum.label) && Intrinsics.areEqual(this.value, detectedAlbum.value);
    }

    public final int hashCode() {
        // The hash is label.hashCode() * 31 + value.hashCode(), so swapping label and value
        // usually changes it, while equal pairs always hash alike.
        return this.value.hashCode() + (this.label.hashCode() * 31);
    }

    public final String toString() {
        return "DetectedAlbum(label=" + this.label + ", value=" + this.value + ")";
    }
}
