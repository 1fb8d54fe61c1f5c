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
    public final int mode;

    public FileSortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                // Paths under /storage/ come first.
                String absolutePath = ((File) first).getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                Integer firstRank = !StringsKt.startsWith(absolutePath, "/storage/", false) ? 1 : 0;
                String absolutePath2 = ((File) second).getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath2, "getAbsolutePath(...)");
                return ComparisonsKt.compareValues(firstRank, !StringsKt.startsWith(absolutePath2, "/storage/", false) ? 1 : 0);
            case 1:
                String name = ((File) first).getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                String lowerCase = name.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                String name2 = ((File) second).getName();
                Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                String lowerCase2 = name2.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                return ComparisonsKt.compareValues(lowerCase, lowerCase2);
            case 2:
                String name3 = ((File) first).getName();
                Intrinsics.checkNotNullExpressionValue(name3, "getName(...)");
                String lowerCase3 = name3.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase3, "toLowerCase(...)");
                String name4 = ((File) second).getName();
                Intrinsics.checkNotNullExpressionValue(name4, "getName(...)");
                String lowerCase4 = name4.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase4, "toLowerCase(...)");
                return ComparisonsKt.compareValues(lowerCase3, lowerCase4);
            case 3:
                // Descending by rank.
                return ComparisonsKt.compareValues(((GalleryItemState) second).distance, ((GalleryItemState) first).distance);
            case 4:
                return ComparisonsKt.compareValues(((MediaItem) first).captureTime, ((MediaItem) second).captureTime);
            case 5:
                String lowerCase5 = ((String) ((Pair) first).getFirst()).toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase5, "toLowerCase(...)");
                String lowerCase6 = ((String) ((Pair) second).getFirst()).toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase6, "toLowerCase(...)");
                return ComparisonsKt.compareValues(lowerCase5, lowerCase6);
            case 6:
                // Compares the numeric prefix before the first '.', treating non-numbers as 999.
                String firstText = (String) first;
                Intrinsics.checkNotNull(firstText);
                Integer firstNumber = StringsKt.toIntOrNull(StringsKt.substringAfterLast(firstText, '.', firstText));
                int intValue = firstNumber != null ? firstNumber.intValue() : 999;
                String secondText = (String) second;
                Intrinsics.checkNotNull(secondText);
                Integer secondNumber = StringsKt.toIntOrNull(StringsKt.substringAfterLast(secondText, '.', secondText));
                return ComparisonsKt.compareValues(intValue, secondNumber != null ? secondNumber.intValue() : 999);
            case 7:
                return ComparisonsKt.compareValues(((File) first).lastModified(), ((File) second).lastModified());
            case 8:
                // Folders that contain one of the preferred subfolders come first.
                File file4 = (File) second;
                List preferredFolderNames = MediaFormats.preferredFolderNames;
                boolean contains = false;
                if (!(preferredFolderNames instanceof Collection) || !preferredFolderNames.isEmpty()) {
                    Iterator iterator = preferredFolderNames.iterator();
                    while (iterator.hasNext()) {
                        String folderName = (String) iterator.next();
                        if (new File(file4, folderName).isDirectory()) {
                            contains = true;
                            break;
                        }
                    }
                }
                Boolean valueOf = Boolean.valueOf(contains);
                File file3 = (File) first;
                List list = MediaFormats.preferredFolderNames;
                boolean contains2 = false;
                if (!(list instanceof Collection) || !list.isEmpty()) {
                    Iterator iterator2 = list.iterator();
                    while (iterator2.hasNext()) {
                        String folderName2 = (String) iterator2.next();
                        if (new File(file3, folderName2).isDirectory()) {
                            contains2 = true;
                            break;
                        }
                    }
                }
                return ComparisonsKt.compareValues(valueOf, Boolean.valueOf(contains2));
            case 9:
                return ComparisonsKt.compareValues(((File) first).lastModified(), ((File) second).lastModified());
            default:
                return ComparisonsKt.compareValues(((File) first).lastModified(), ((File) second).lastModified());
        }
    }
}
