/*
 * Finds a display name for one IP address. It asks the jcifs name service for all NetBIOS names
 * registered at that address and takes the first one that is not a group name and does not start
 * with '*'. If that gives nothing, it uses the canonical DNS name. It returns a Pair of the input
 * address and the name, or of the address and null when neither lookup produced one; lookup errors
 * are swallowed.
 */
package app.media;

import java.net.InetAddress;
import java.util.concurrent.Callable;

import jcifs.CIFSContext;
import jcifs.NetbiosAddress;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HostNameLookup implements Callable {
    public final String address;

    public HostNameLookup(String address) {
        this.address = address;
    }

    // Tries the NetBIOS name first and falls back to reverse DNS.
    @Override
    public final Object call() {
        String result;
        String ip = this.address;
        Intrinsics.checkNotNull(ip);
        String netbiosName = null;
        try {
            NetbiosAddress[] nbtAllByAddress = ((CIFSContext) SmbShareManager.dispatcher.getValue()).getNameServiceClient().getNbtAllByAddress(ip);
            if (nbtAllByAddress != null) {
                int length = nbtAllByAddress.length;
                int index = 0;
                NetbiosAddress netbiosAddress = null;
                while (true) {
                    if (index >= length) {
                        break;
                    }
                    NetbiosAddress candidate = nbtAllByAddress[index];
                    try {
                        // An exception on one entry skips only that entry, and the loop moves on
                        // to the next.
                        if (!candidate.isGroupAddress((CIFSContext) SmbShareManager.dispatcher.getValue())) {
                            String hostName = candidate.getHostName();
                            Intrinsics.checkNotNullExpressionValue(hostName, "getHostName(...)");
                            if (!StringsKt.startsWith(hostName, "*", false)) {
                                netbiosAddress = candidate;
                                break;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    index++;
                }
                String reportedName = netbiosAddress != null ? netbiosAddress.getHostName() : null;
                if (reportedName != null) {
                    if (!StringsKt.isBlank(reportedName)) {
                        // Trimmed because NetBIOS names are padded with spaces.
                        netbiosName = StringsKt.trim(reportedName).toString();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (netbiosName == null || StringsKt.isBlank(netbiosName)) {
            try {
                // getCanonicalHostName returns the IP text itself when reverse lookup fails, so a
                // result equal to ip is not taken as a name.
                String canonicalHostName = InetAddress.getByName(ip).getCanonicalHostName();
                if (canonicalHostName != null && !StringsKt.isBlank(canonicalHostName) && !canonicalHostName.equals(ip)) {
                    result = StringsKt.trim(canonicalHostName).toString();
                    return new Pair(ip, result);
                }
            } catch (Exception ignored) {
            }
        }
        // Reached when NetBIOS gave a name or DNS gave none; the name may be null.
        result = netbiosName;
        return new Pair(ip, result);
    }
}
