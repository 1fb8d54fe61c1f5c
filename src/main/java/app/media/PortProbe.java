package app.media;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * One probe of the LAN scan: a TCP connect to ip:445 (SMB) within timeoutMs. On success the ip is
 * added to found and progress is told the new count.
 *
 * Only the networks named by the setting "scan_networks" are ever probed: a comma list of /24
 * prefixes ("192.168.1", "192.168.1.0/24") or single addresses ("192.168.1.20"). The default is
 * this machine's loopback address only. SmbActivity loads the setting with configure() before a
 * scan; an address outside it is skipped without opening a socket.
 */
public final class PortProbe implements Runnable {
    /** Value of "scan_networks" when the setting is absent. */
    public static final String DEFAULT_NETWORKS = "127.0.0.1";

    // Parsed setting: entries ending with '.' are /24 prefixes, the others single addresses.
    private static volatile List<String> allowed = parse(DEFAULT_NETWORKS);

    public final String ip;
    public final int timeoutMs;
    public final Set found;
    public final ScanListener progress;

    public PortProbe(String ip, int timeoutMs, Set found, ScanListener progress) {
        this.ip = ip;
        this.timeoutMs = timeoutMs;
        this.found = found;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (!isAllowed(ip)) {
            return;
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, 445), timeoutMs);
        } catch (Exception unreachable) {
            return;
        }
        int count;
        synchronized (found) {
            found.add(ip);
            count = found.size();
        }
        if (progress != null) {
            progress.invoke(count);
        }
    }

    /** Loads the value of the "scan_networks" setting (null or blank = the default). */
    public static void configure(String setting) {
        allowed = parse(setting == null || setting.trim().isEmpty() ? DEFAULT_NETWORKS : setting);
    }

    /** Whether ip lies in a network the setting names. */
    public static boolean isAllowed(String ip) {
        if (ip == null || parseAddress(ip) == null) {
            return false;
        }
        for (String entry : allowed) {
            if (entry.endsWith(".") ? ip.startsWith(entry) : ip.equals(entry)) {
                return true;
            }
        }
        return false;
    }

    /** Every address the setting names (.1-.254 for a /24 prefix), for building a scan's candidate list. */
    public static ArrayList<String> configuredAddresses() {
        ArrayList<String> out = new ArrayList<>();
        for (String entry : allowed) {
            if (entry.endsWith(".")) {
                for (int host = 1; host <= 254; host++) {
                    out.add(entry + host);
                }
            } else {
                out.add(entry);
            }
        }
        return out;
    }

    private static List<String> parse(String setting) {
        ArrayList<String> entries = new ArrayList<>();
        for (String raw : setting.split(",")) {
            String item = raw.trim();
            if (item.isEmpty()) {
                continue;
            }
            boolean prefix = false;
            int slash = item.indexOf('/');
            if (slash >= 0) {
                // Only /24 and /32 are understood; other sizes are ignored.
                String bits = item.substring(slash + 1).trim();
                item = item.substring(0, slash).trim();
                if (bits.equals("24")) {
                    prefix = true;
                } else if (!bits.equals("32")) {
                    continue;
                }
            }
            int[] octets = parseAddress(item);
            if (octets == null) {
                continue;
            }
            if (octets.length == 3) {
                prefix = true;
            } else if (octets.length != 4) {
                continue;
            }
            String entry = prefix
                    ? octets[0] + "." + octets[1] + "." + octets[2] + "."
                    : octets[0] + "." + octets[1] + "." + octets[2] + "." + octets[3];
            if (!entries.contains(entry)) {
                entries.add(entry);
            }
        }
        return Collections.unmodifiableList(entries);
    }

    // Three or four decimal octets 0-255, or null.
    private static int[] parseAddress(String text) {
        String[] parts = text.split("\\.", -1);
        if (parts.length != 3 && parts.length != 4) {
            return null;
        }
        int[] octets = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i];
            if (p.isEmpty() || p.length() > 3) {
                return null;
            }
            for (int k = 0; k < p.length(); k++) {
                if (p.charAt(k) < '0' || p.charAt(k) > '9') {
                    return null;
                }
            }
            octets[i] = Integer.parseInt(p);
            if (octets[i] > 255) {
                return null;
            }
        }
        return octets;
    }
}
