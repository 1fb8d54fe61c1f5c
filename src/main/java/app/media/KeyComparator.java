package app.media;

import java.io.File;
import java.util.Comparator;

import jcifs.smb.SmbFile;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;


public final class KeyComparator implements Comparator {
    public final int mode;

    public final Object delegate;

    public KeyComparator(int i, Object obj) {
        this.mode = i;
        this.delegate = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                String str3 = ((MediaItem) obj).name;
                String str4 = ((MediaItem) obj2).name;
                return ((Comparator) this.delegate).compare(str3, str4);
            }
            case 1: {
                String name = ((File) obj).getName();
                String name2 = ((File) obj2).getName();
                return ((Comparator) this.delegate).compare(name, name2);
            }
            case 2: {
                String name3 = ((SmbFile) obj).getName();
                String name4 = ((SmbFile) obj2).getName();
                return ((Comparator) this.delegate).compare(name3, name4);
            }
            default: {
                // Servers whose host equals the given one sort first
                String str = ((ServerConfig) obj2).host;
                String str6 = (String) this.delegate;
                return ComparisonsKt.compareValues(Intrinsics.areEqual(str, str6), Intrinsics.areEqual(((ServerConfig) obj).host, str6));
            }
        }
    }
}
