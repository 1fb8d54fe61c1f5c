/*
 * Orders values for sorting by the mode given at construction. Modes 0, 1 and 2 compare the names
 * of MediaItem, File and SmbFile values with the delegate Comparator. Any other mode treats the
 * delegate as a host string and puts ServerConfig entries on that host ahead of the rest. Values
 * of another type than the mode expects fail with a ClassCastException.
 */
package app.media;

import java.io.File;
import java.util.Comparator;

import jcifs.smb.SmbFile;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;


public final class KeyComparator implements Comparator {
    public final int mode;

    public final Object delegate;

    public KeyComparator(int mode, Object left) {
        this.mode = mode;
        this.delegate = left;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.mode) {
            case 0: {
                String leftName = ((MediaItem) left).name;
                String rightName = ((MediaItem) right).name;
                return ((Comparator) this.delegate).compare(leftName, rightName);
            }
            case 1: {
                String leftName = ((File) left).getName();
                String rightName = ((File) right).getName();
                return ((Comparator) this.delegate).compare(leftName, rightName);
            }
            case 2: {
                String leftName = ((SmbFile) left).getName();
                String rightName = ((SmbFile) right).getName();
                return ((Comparator) this.delegate).compare(leftName, rightName);
            }
            default: {
                // Servers whose host equals the given one sort first
                String rightHost = ((ServerConfig) right).host;
                String host = (String) this.delegate;
                // Arguments are swapped so that true sorts before false: left matching and right
                // not gives compareValues(false, true), which is negative.
                return ComparisonsKt.compareValues(Intrinsics.areEqual(rightHost, host), Intrinsics.areEqual(((ServerConfig) left).host, host));
            }
        }
    }
}
