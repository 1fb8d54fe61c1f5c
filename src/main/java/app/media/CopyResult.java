/*
 * Immutable value holding the counts and target path or error of one copy run, with field-by-field
 * equality, a matching hash and a readable text form.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class CopyResult {
    public final int copied; public final int skipped; public final int failed; public final int deleted; public final String targetPath; public final String error;
    public CopyResult(int copied, int skipped, int failed, int deleted, String targetPath, String error) { this.copied = copied; this.skipped = skipped; this.failed = failed; this.deleted = deleted; this.targetPath = targetPath; this.error = error; }
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CopyResult)) return false;
        CopyResult result = (CopyResult) o;
        if (this.copied != result.copied) return false;
        if (this.skipped != result.skipped) return false;
        if (this.failed != result.failed) return false;
        if (this.deleted != result.deleted) return false;
        // Intrinsics.areEqual treats two nulls as equal, so null targetPath or error values
        // compare without throwing.
        if (!Intrinsics.areEqual(this.targetPath, result.targetPath)) return false;
        if (!Intrinsics.areEqual(this.error, result.error)) return false;
        return true;
    }
    /**
     * Folds the four counts with multiplier 31, e.g. copied=1, skipped=2, failed=0, deleted=0
     * gives 31713, times 31 is 983103; targetPath's hash is added, the sum multiplied by 31, then
     * error's hash (0 if null) added; targetPath must be non-null here.
     */
    @Override public int hashCode() { return (this.error == null ? 0 : this.error.hashCode()) + ((this.targetPath.hashCode() + ((((((this.copied * 31) + this.skipped) * 31) + this.failed) * 31) + this.deleted) * 31) * 31); }
    @Override public String toString() { return "Result(copied=" + this.copied + ", skipped=" + this.skipped + ", failed=" + this.failed + ", deleted=" + this.deleted + ", targetPath=" + this.targetPath + ", error=" + this.error + ")"; }
}
