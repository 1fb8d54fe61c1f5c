/*
 * Immutable summary of scanning one root path. It records media and entry totals, the media count
 * directly in the root, per-folder counts, directories that failed, the stoppedByCap flag and the
 * elapsed time. Equality and hashing cover every field, including durationMs, so two scans of the
 * same tree with different timings are not equal.
 */
package app.media;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;


// 扫描一个目录的结果统计
public final class ScanReport {
    public final String rootPath;
    public final int totalMedia;
    public final int totalEntries;
    public final int rootDirectMedia;
    /**
     * This class does not fix the element types; whatever the lists hold takes part in equals and
     * hashCode through List's own methods.
     */
    public final List folderCounts;
    public final List failedDirs;
    public final boolean stoppedByCap;
    public final long durationMs;

    public ScanReport(String rootPath, int totalMedia, int totalEntries, int rootDirectMedia, List folderCounts, List failedDirs, boolean stoppedByCap, long durationMs) {
        Intrinsics.checkNotNullParameter(rootPath, "rootPath");
        this.rootPath = rootPath;
        this.totalMedia = totalMedia;
        this.totalEntries = totalEntries;
        this.rootDirectMedia = rootDirectMedia;
        this.folderCounts = folderCounts;
        this.failedDirs = failedDirs;
        this.stoppedByCap = stoppedByCap;
        this.durationMs = durationMs;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScanReport)) return false;
        ScanReport scanReport = (ScanReport) o;
        if (!Intrinsics.areEqual(this.rootPath, scanReport.rootPath)) return false;
        if (this.totalMedia != scanReport.totalMedia) return false;
        if (this.totalEntries != scanReport.totalEntries) return false;
        if (this.rootDirectMedia != scanReport.rootDirectMedia) return false;
        if (!Intrinsics.areEqual(this.folderCounts, scanReport.folderCounts)) return false;
        if (!Intrinsics.areEqual(this.failedDirs, scanReport.failedDirs)) return false;
        if (this.stoppedByCap != scanReport.stoppedByCap) return false;
        return this.durationMs == scanReport.durationMs;
    }

    public final int hashCode() {
        // Fields are combined with multiplier 31 in declaration order. stoppedByCap contributes
        // 1231 or 1237, as Boolean.hashCode does, and durationMs is folded to 32 bits by XOR of
        // its halves, so 1500 ms adds 1500. Intermediate overflow only wraps the value.
        return (int) (this.durationMs ^ (this.durationMs >>> 32)) + ((((this.failedDirs.hashCode() + ((this.folderCounts.hashCode() + (((((((((this.rootPath.hashCode() * 31) + this.totalMedia) * 31) + this.totalEntries) * 31) + this.rootDirectMedia) * 31)) * 31)) * 31) + (this.stoppedByCap ? 1231 : 1237)) * 31)));
    }

    public final String toString() {
        // The output lists each field as name=value in declaration order.
        StringBuilder sb = new StringBuilder("ScanReport(rootPath=");
        sb.append(this.rootPath);
        sb.append(", totalMedia=");
        sb.append(this.totalMedia);
        sb.append(", totalEntries=");
        sb.append(this.totalEntries);
        sb.append(", rootDirectMedia=");
        sb.append(this.rootDirectMedia);
        sb.append(", folderCounts=");
        sb.append(this.folderCounts);
        sb.append(", failedDirs=");
        sb.append(this.failedDirs);
        sb.append(", stoppedByCap=");
        sb.append(this.stoppedByCap);
        sb.append(", durationMs=");
        sb.append(this.durationMs);
        sb.append(")");
        return sb.toString();
    }
}
