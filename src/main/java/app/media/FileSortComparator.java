/*
 * Holds many sort orders in one Comparator, chosen by mode. Each mode expects particular element
 * types (File, GalleryItemState, MediaItem, a Pair with a String first, or String) and casts
 * without checking, so mixing types throws ClassCastException. Every comparison goes through
 * compareValues, so the order is ascending unless the arguments are swapped, as in modes 3 and 8.
 * Modes 1 and 2 compare the same way, and modes 7 and 9 and any unknown mode all order by
 * last-modified time.
 */
package app.media;

import java.io.File;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FileSortComparator implements Comparator {
    /**
     * Fixed at construction; picks the branch in compare.
     */
    public final int mode;

    public FileSortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                // Paths under /storage/ come first.
                String firstPath = ((File) first).getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(firstPath, "getAbsolutePath(...)");
                // Rank 0 for /storage/ paths and 1 otherwise; for example, /storage/emulated/0
                // against /data/x gives 0 against 1, a negative result.
                Integer firstRank = !StringsKt.startsWith(firstPath, "/storage/", false) ? 1 : 0;
                String secondPath = ((File) second).getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(secondPath, "getAbsolutePath(...)");
                return ComparisonsKt.compareValues(firstRank, !StringsKt.startsWith(secondPath, "/storage/", false) ? 1 : 0);
            case 1:
                String firstName = ((File) first).getName();
                Intrinsics.checkNotNullExpressionValue(firstName, "getName(...)");
                // Lowercasing with Locale.ROOT keeps the order the same on any device language;
                // "IMG" and "img" compare equal.
                String firstLower = firstName.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(firstLower, "toLowerCase(...)");
                String secondName = ((File) second).getName();
                Intrinsics.checkNotNullExpressionValue(secondName, "getName(...)");
                String secondLower = secondName.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(secondLower, "toLowerCase(...)");
                return ComparisonsKt.compareValues(firstLower, secondLower);
            case 2:
                String leftName = ((File) first).getName();
                Intrinsics.checkNotNullExpressionValue(leftName, "getName(...)");
                String leftLower = leftName.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(leftLower, "toLowerCase(...)");
                String rightName = ((File) second).getName();
                Intrinsics.checkNotNullExpressionValue(rightName, "getName(...)");
                String rightLower = rightName.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(rightLower, "toLowerCase(...)");
                return ComparisonsKt.compareValues(leftLower, rightLower);
            case 3:
                // Descending by rank.
                return ComparisonsKt.compareValues(((GalleryItemState) second).distance, ((GalleryItemState) first).distance);
            case 4:
                // Ascending captureTime, so earlier captures sort first.
                return ComparisonsKt.compareValues(((MediaItem) first).captureTime, ((MediaItem) second).captureTime);
            case 5:
                // Only the first string counts, case-insensitively; pairs with equal labels tie
                // whatever their second parts.
                String firstLabel = ((String) ((Pair) first).getFirst()).toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(firstLabel, "toLowerCase(...)");
                String secondLabel = ((String) ((Pair) second).getFirst()).toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(secondLabel, "toLowerCase(...)");
                return ComparisonsKt.compareValues(firstLabel, secondLabel);
            case 6:
                // Compares the numeric prefix before the first '.', treating non-numbers as 999.
                String firstText = (String) first;
                Intrinsics.checkNotNull(firstText);
                // substringAfterLast gives the text after the last '.', or the whole text when
                // there is none; "a.12" gives 12, "7" gives 7 and "a.b" gives 999, so unnumbered
                // entries sort after numbers below 999.
                Integer firstNumber = StringsKt.toIntOrNull(StringsKt.substringAfterLast(firstText, '.', firstText));
                int firstValue = firstNumber != null ? firstNumber.intValue() : 999;
                String secondText = (String) second;
                Intrinsics.checkNotNull(secondText);
                Integer secondNumber = StringsKt.toIntOrNull(StringsKt.substringAfterLast(secondText, '.', secondText));
                return ComparisonsKt.compareValues(firstValue, secondNumber != null ? secondNumber.intValue() : 999);
            case 7:
                // A missing file reports lastModified 0 and so sorts earliest.
                return ComparisonsKt.compareValues(((File) first).lastModified(), ((File) second).lastModified());
            case 8:
                // Folders that contain one of the preferred subfolders come first.
                File secondDir = (File) second;
                // Each call probes the disk with isDirectory for every preferred name until one
                // exists.
                List preferredFolderNames = MediaFormats.preferredFolderNames;
                boolean secondPreferred = false;
                // An empty preferred list leaves both flags false, so all folders tie.
                if (!(preferredFolderNames instanceof Collection) || !preferredFolderNames.isEmpty()) {
                    Iterator iterator = preferredFolderNames.iterator();
                    while (iterator.hasNext()) {
                        String folderName = (String) iterator.next();
                        if (new File(secondDir, folderName).isDirectory()) {
                            secondPreferred = true;
                            break;
                        }
                    }
                }
                Boolean secondRank = Boolean.valueOf(secondPreferred);
                File firstDir = (File) first;
                List preferredNames = MediaFormats.preferredFolderNames;
                boolean firstPreferred = false;
                if (!(preferredNames instanceof Collection) || !preferredNames.isEmpty()) {
                    Iterator iterator = preferredNames.iterator();
                    while (iterator.hasNext()) {
                        String folderName = (String) iterator.next();
                        if (new File(firstDir, folderName).isDirectory()) {
                            firstPreferred = true;
                            break;
                        }
                    }
                }
                // false orders before true, so passing second first puts preferred folders ahead;
                // a preferred first and a plain second give compareValues(false, true), which is
                // negative.
                return ComparisonsKt.compareValues(secondRank, Boolean.valueOf(firstPreferred));
            case 9:
                return ComparisonsKt.compareValues(((File) first).lastModified(), ((File) second).lastModified());
            default:
                return ComparisonsKt.compareValues(((File) first).lastModified(), ((File) second).lastModified());
        }
    }
}
