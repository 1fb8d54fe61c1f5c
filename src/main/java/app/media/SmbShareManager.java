/*
 * Connects to SMB file shares through jcifs-ng. It stores one saved server plus a list of known
 * hosts in preferences, turns them into cached CIFSContext objects, and uses those contexts to
 * list shares and folders, open streams and random-access files, and test a login. Every context
 * is keyed by the string "host|user|password", so a change to any credential builds a new one. It
 * also scans the local network by probing candidate addresses with PortProbe on a thread pool. It
 * then resolves names for the hosts that answered.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import jcifs.CIFSContext;
import jcifs.CIFSException;
import jcifs.config.PropertyConfiguration;
import jcifs.context.AbstractCIFSContext;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbRandomAccessFile;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class SmbShareManager {
    /**
     * Singleton instance. The synchronized methods and synchronized(this) blocks all lock this one
     * object, so both context caches are swapped under the same lock. The volatile fields let
     * readers see the latest context and key together.
     */
    public static final SmbShareManager INSTANCE = new SmbShareManager();
    /**
     * Context shared by getContext, listing and streaming. It is valid only while contextKey
     * equals the "host|user|password" string of the config it was built from.
     */
    public static volatile CIFSContext sharedContext;
    public static volatile String contextKey = "";
    /**
     * Second cache, used only by openRandomAccess. It is built with smaller buffers and a shorter
     * socket timeout, and randomAccessKey has the same format as contextKey.
     */
    public static volatile CIFSContext randomAccessContext;
    public static volatile String randomAccessKey = "";
    public static final Lazy dispatcher;

    public static String buildShareUrl(Context context) {
        ServerConfig savedHost = loadSavedHost(context);
        if (savedHost == null) {
            return null;
        }
        String sharePref = PrefsKt.getPrefs(context).getString("smb_share", null);
        String shareName;
        if (sharePref != null) {
            shareName = StringsKt.trim(sharePref).toString();
        } else {
            shareName = null;
        }
        if (shareName == null) {
            shareName = "";
        }
        if (shareName.length() == 0) {
            return null;
        }
        return "smb://" + savedHost.host + "/" + shareName + "/";
    }

    /**
     * Builds the key from all three fields, so saving a new password for the same host makes the
     * next call replace the cached context. The old context is simply dropped. A new context gets
     * 1 MiB (1048576-byte) buffers and a 15000 ms socket timeout.
     */
    public final synchronized CIFSContext getContext(ServerConfig serverConfig) throws CIFSException {
        CIFSContext result;
        StringBuilder sb = new StringBuilder();
        sb.append(serverConfig.host);
        sb.append('|');
        sb.append(serverConfig.user);
        sb.append('|');
        sb.append(serverConfig.password);
        String key = sb.toString();
        CIFSContext cached = sharedContext;
        if (cached == null || !Objects.equals(contextKey, key)) {
            result = createContext(serverConfig, 1048576, 15000);
            sharedContext = result;
            contextKey = key;
        } else {
            result = cached;
        }
        return result;
    }

    /**
     * Each call returns a new, independent context: dialects SMB1 to SMB2.1, 8 s connect and
     * session timeouts, 30 s response timeout, and DFS referrals off. bufferSize sets the receive,
     * send and transaction buffer sizes alike. Callers cache the result themselves.
     */
    public static CIFSContext createContext(ServerConfig serverConfig, int bufferSize, int soTimeout) throws CIFSException {
        Properties properties = new Properties();
        properties.setProperty("jcifs.smb.client.minVersion", "SMB1");
        properties.setProperty("jcifs.smb.client.maxVersion", "SMB210");
        properties.setProperty("jcifs.smb.client.connTimeout", "8000");
        properties.setProperty("jcifs.smb.client.sessionTimeout", "8000");
        properties.setProperty("jcifs.smb.client.responseTimeout", "30000");
        properties.setProperty("jcifs.smb.client.soTimeout", String.valueOf(soTimeout));
        properties.setProperty("jcifs.smb.client.rcv_buf_size", String.valueOf(bufferSize));
        properties.setProperty("jcifs.smb.client.snd_buf_size", String.valueOf(bufferSize));
        properties.setProperty("jcifs.smb.client.transaction_buf_size", String.valueOf(bufferSize));
        properties.setProperty("jcifs.smb.client.tcpNoDelay", "true");
        properties.setProperty("jcifs.smb.client.dfs.disabled", "true");
        AbstractCIFSContext baseContext = new BaseContext(new PropertyConfiguration(properties));
        // An empty user name means anonymous access
        CIFSContext withCredentials = baseContext.withCredentials(serverConfig.user.length() == 0 ? new NtlmPasswordAuthentication(baseContext, null, "", "") : new NtlmPasswordAuthentication(baseContext, null, serverConfig.user, serverConfig.password));
        return withCredentials;
    }

    /**
     * Clears both caches. The next getContext or openRandomAccess call then builds a fresh context
     * from the current config.
     */
    public final synchronized void reset() {
        sharedContext = null;
        contextKey = "";
        randomAccessContext = null;
        randomAccessKey = "";
    }

    public static String ensureTrailingSlash(String url) {
        return url.endsWith("/") ? url : url + '/';
    }

    /**
     * A null serverConfig stores null for host, user and password, which makes loadSavedHost
     * return null afterwards. Only the shared context is dropped here; the random-access cache is
     * rebuilt on its own once the credential key differs.
     */
    public final void saveConfig(Context context, ServerConfig serverConfig, String shareName) {
        PrefsKt.getPrefs(context).edit().putString("smb_host", serverConfig == null ? null : serverConfig.host).apply();
        PrefsKt.getPrefs(context).edit().putString("smb_user", serverConfig == null ? null : serverConfig.user).apply();
        PrefsKt.getPrefs(context).edit().putString("smb_pass", serverConfig == null ? null : serverConfig.password).apply();
        PrefsKt.getPrefs(context).edit().putString("smb_share", shareName).apply();
        synchronized (this) {
            sharedContext = null;
            contextKey = "";
        }
        if (serverConfig != null) {
            String prefString = PrefsKt.getPrefs(context).getString("smb_known_hosts", "");
            if (prefString == null) {
                prefString = "";
            }
            // Splits the stored list into lines with no limit. An empty preference yields one
            // blank line, which the filter drops.
            Iterable lines = StringsKt.split(prefString, new String[]{"\n"}, false, 0);
            ArrayList nonBlankLines = new ArrayList();
            for (Object line : lines) {
                if (!StringsKt.isBlank((String) line)) {
                    nonBlankLines.add(line);
                }
            }
            ArrayList knownHosts = new ArrayList(nonBlankLines);
            // Drop the existing entries for this host; it is appended again below
            int kept = 0;
            // In-place compaction: entries whose host part differs from the saved host move to the
            // front, and kept counts them. The host comparison is exact and case-sensitive. For
            // example, [A|…, B|…, A|…] saving A leaves B at index 0 with kept = 1.
            for (int index = 0; index <= knownHosts.size() - 1; index++) {
                String entry = (String) knownHosts.get(index);
                String host = StringsKt.substringBefore(entry, '|', entry);
                if (!host.equals(serverConfig.host)) {
                    if (kept != index) {
                        knownHosts.set(kept, entry);
                    }
                    kept++;
                }
            }
            // Removes every slot from the end down to index kept. In the example above, indexes 2
            // and 1 go, leaving [B], and A is appended after it as the newest entry.
            if (kept < knownHosts.size()) {
                int lastIndex = knownHosts.size() - 1;
                if (kept <= lastIndex) {
                    while (true) {
                        knownHosts.remove(lastIndex);
                        if (lastIndex == kept) {
                            break;
                        } else {
                            lastIndex--;
                        }
                    }
                }
            }
            // '|' separates fields and '\n' separates entries. The user therefore loses both
            // characters, and the password loses only newlines, because loadKnownHosts keeps any
            // '|' inside the third field.
            knownHosts.add(serverConfig.host + '|' + serverConfig.user.replace("|", " ").replace("\n", " ") + '|' + serverConfig.password.replace("\n", " "));
            String joined = TextUtils.join("\n", knownHosts);
            PrefsKt.getPrefs(context).edit().putString("smb_known_hosts", joined).apply();
        }
        // Sets AppUtils.writePending, then starts a non-daemon background thread that runs
        // PlaybackStartJob(context, 1).
        AppUtils.writePending = true;
        ThreadsKt.thread(true, false, null, null, -1, (Function0) new PlaybackStartJob(context, 1));
    }

    public static ServerConfig getHostForUrl(Context context, String url) {
        ServerConfig knownHost;
        ServerConfig savedHost = loadSavedHost(context);
        if (savedHost == null) {
            return null;
        }
        String path = StringsKt.removePrefix(url, "smb://");
        String host = StringsKt.substringBefore(path, '/', path);
        // An empty host or a case-insensitive match with the saved host uses the saved credentials
        // directly. Otherwise it looks for an exact known-host match and falls back to the saved
        // host when there is none.
        if (host.length() == 0 || host.equalsIgnoreCase(savedHost.host) || (knownHost = findKnownHost(context, host)) == null) {
            return savedHost;
        }
        return knownHost;
    }

    /**
     * Lists the top level of the server with the cached context. It returns an empty list when
     * list() gives null and never returns null itself.
     */
    public final List listShares(ServerConfig serverConfig) throws Exception {
        CIFSContext context = getContext(serverConfig);
        List shares;
        try (SmbFile smbFile = new SmbFile("smb://" + serverConfig.host + "/", context)) {
            String[] names = smbFile.list();
            if (names != null) {
                ArrayList visible = new ArrayList();
                for (String name : names) {
                    name = StringsKt.removeSuffix(name, "/"); // jcifs-ng lists shares as "name/"
                    // Hidden and administrative shares end with '$'
                    if (!StringsKt.isBlank(name) && !name.endsWith("$") && !name.equalsIgnoreCase("print$")) {
                        visible.add(name);
                    }
                }
                // Share names are sorted case-insensitively, so "movies" and "Music" sort by
                // letter rather than by case.
                shares = CollectionsKt.sortedWith(visible, String.CASE_INSENSITIVE_ORDER);
            } else {
                shares = null;
            }
        }
        return shares == null ? Collections.emptyList() : shares;
    }

    /**
     * Resolves credentials from the URL's host, so folders on any known host can be browsed. The
     * result holds Pair(name, folder URL) entries, or an empty list when no host is saved or the
     * listing returns null.
     */
    public final List listDirectory(Context context, String dirUrl) throws Exception {
        ServerConfig serverConfig = getHostForUrl(context, dirUrl);
        List empty = Collections.emptyList();
        if (serverConfig == null) {
            return empty;
        }
        CIFSContext cifsContext = getContext(serverConfig);
        String dirWithSlash = ensureTrailingSlash(dirUrl);
        List folders;
        try (SmbFile smbFile = new SmbFile(dirWithSlash, cifsContext)) {
            SmbFile[] children = smbFile.listFiles();
            folders = null;
            if (children != null) {
                ArrayList entries = new ArrayList();
                for (SmbFile child : children) {
                    Pair entry; // the folder list and its comparator (FileSortComparator 5) read kotlin.Pair pairs
                    // Only folders are listed; their names end with '/'
                    if (child.getName().endsWith("/")) {
                        String folderName = StringsKt.removeSuffix(child.getName(), "/");
                        if (!folderName.startsWith(".") && !folderName.endsWith("$")) {
                            entry = new Pair(folderName, dirWithSlash + child.getName());
                        } else {
                            entry = null;
                        }
                    } else {
                        entry = null;
                    }
                    if (entry != null) {
                        entries.add(entry);
                    }
                }
                // The order comes from FileSortComparator(5) rather than from the server's listing
                // order.
                folders = CollectionsKt.sortedWith(entries, new FileSortComparator(5));
            }
        }
        return folders != null ? folders : empty;
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public final java.io.InputStream openInputStream(Context context, String url) {
        try {
            ServerConfig serverConfig = getHostForUrl(context, url);
            if (serverConfig == null) {
                throw new java.io.IOException("未配置共享盘");
            }
            InputStream inputStream = new SmbFile(url, getContext(serverConfig)).getInputStream();
            return inputStream;
        } catch (Throwable thrown) {
            // Rethrows the original exception unchanged, so a checked IOException or CIFSException
            // can reach callers even though this method declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Throws IOException when no host is saved. It uses the random-access cache instead of
     * getContext, with 64 KiB (65536-byte) buffers and an 8000 ms socket timeout.
     */
    public final SmbRandomAccessFile openRandomAccess(Context context, String url) throws IOException {
        ServerConfig serverConfig = getHostForUrl(context, url);
        if (serverConfig == null) {
            throw new java.io.IOException("未配置共享盘");
        }
        CIFSContext cifsContext;
        synchronized (this) {
            StringBuilder sb = new StringBuilder();
            sb.append(serverConfig.host);
            sb.append('|');
            sb.append(serverConfig.user);
            sb.append('|');
            sb.append(serverConfig.password);
            String key = sb.toString();
            CIFSContext cached = randomAccessContext;
            if (cached == null || !Objects.equals(randomAccessKey, key)) {
                cifsContext = createContext(serverConfig, 65536, 8000);
                randomAccessContext = cifsContext;
                randomAccessKey = key;
            } else {
                cifsContext = cached;
            }
        }
        // Opens the file read-only ("r") with the random-access context.
        return new SmbRandomAccessFile(url, "r", 7, cifsContext);
    }

    /**
     * Reads at most limit bytes and stops early at end of stream. A limit of 0 returns an empty
     * array. limit must not be negative, because the buffer's initial size would then be negative
     * and its constructor throws.
     */
    public final byte[] readBytes(Context context, String url, int limit) throws IOException {
        try (final InputStream inputStream = openInputStream(context, url)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(limit, 65536));
            byte[] chunk = new byte[16384];
            int remaining = limit;
            while (remaining > 0) {
                // Each read asks for at most 16 KiB or what remains. For example, limit 40000 with
                // full reads takes 16384, 16384, then 7232 bytes.
                int read = inputStream.read(chunk, 0, Math.min(16384, remaining));
                if (read < 0) {
                    break;
                }
                buffer.write(chunk, 0, read);
                remaining -= read;
            }
            byte[] byteArray = buffer.toByteArray();
            return byteArray;
        }
    }

    /**
     * Returns null on success, or a user-facing message from describeError. Calling getContext
     * here also leaves the tested credentials cached.
     */
    public final String testConnection(ServerConfig serverConfig) {
        String host = serverConfig.host;
        try {
            CIFSContext context = getContext(serverConfig);
            // Check that the SMB port answers before trying to log in
            try (Socket socket = new Socket()) {
                // A plain TCP connect to port 445 with a 6 s timeout, so an unreachable device
                // fails here rather than after the longer jcifs timeouts.
                socket.connect(new InetSocketAddress(host, 445), 6000);
            }
            try (SmbFile smbFile = new SmbFile("smb://" + host + "/", context)) {
                // Listing the server root forces a session setup, so wrong credentials surface
                // here as SmbAuthException.
                smbFile.list();
            }
            return null;
        } catch (Throwable error) {
            return describeError(error);
        }
    }

    /**
     * Maps a failure to a user-facing hint. Authentication is checked on both the outer exception
     * and the innermost cause; the remaining checks look only at the innermost cause.
     */
    public static String describeError(Throwable error) {
        // The innermost cause decides which hint is shown
        Throwable root = error;
        while (root.getCause() != null) {
            root = root.getCause();
        }
        if (error instanceof SmbAuthException || root instanceof SmbAuthException) {
            return "账号或密码不对。\n· 用户名可在电脑上查：Win+R 输入 cmd 回车，再输入 whoami\n· 微软账户登录的电脑，用户名通常是 C:\\Users 里的文件夹名\n· Windows 默认禁止空密码账户远程访问，请先给电脑账户设置登录密码";
        }
        if (root instanceof UnknownHostException) {
            return "找不到这个地址：请检查输入的设备地址是否正确";
        }
        // ConnectException is a subclass of SocketException, so this check must come before the
        // generic socket check or its more specific hint would never be shown.
        if (root instanceof ConnectException) {
            return "连不上这台设备。\n· 请确认电脑 / NAS 已开机，和电视连着同一个WiFi\n· 请确认已在设备上开启文件夹共享（Windows：文件夹右键 → 属性 → 共享）";
        }
        // SocketTimeoutException is an InterruptedIOException, not a SocketException, so both
        // types are tested.
        if (root instanceof SocketTimeoutException || root instanceof SocketException) {
            return "连接超时或中断：请确认设备在线、网络通畅后重试";
        }
        // Falls back to the innermost message, then the outer one, then a fixed unknown-reason
        // text. The result is wrapped in a generic connection-failure sentence.
        String message = root.getMessage();
        if (message == null) {
            message = error.getMessage();
            if (message == null) {
                message = "未知原因";
            }
        }
        return "连接失败：" + message + "\n可换个方式重试，或检查设备共享设置";
    }

    /**
     * Runs one PortProbe per address on up to 48 threads, and the probes record responders in
     * found. Returns at once for an empty list.
     */
    public static final void probeHosts(final Set found, final ScanListener progress, ArrayList ips, int timeoutMs) {
        if (ips.isEmpty()) {
            return;
        }
        ExecutorService executor = Executors.newFixedThreadPool(48);
        for (String ip : (ArrayList<String>) ips) {
            executor.execute(new PortProbe(ip, timeoutMs, found, progress));
        }
        executor.shutdown();
        try {
            // Waits at most 40 s. Probes still running afterwards are not cancelled and may add to
            // found after this returns; an interrupt just ends the wait.
            executor.awaitTermination(40L, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Probes every candidate address, retries the silent ones, then looks up names. The result
     * holds only hosts whose name lookup produced a Pair in time.
     */
    public static List discoverHosts(ScanListener progress) {
        List empty = Collections.emptyList();
        LinkedHashSet prefixes = new LinkedHashSet();
        try {
            Enumeration<NetworkInterface> networkInterfaces = Collections.emptyEnumeration(); // walk only the "scan_networks" setting
            if (networkInterfaces == null) {
                return empty;
            }
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress address = inetAddresses.nextElement();
                        if ((address instanceof Inet4Address) && !((Inet4Address) address).isLoopbackAddress()) {
                            String hostAddress = ((Inet4Address) address).getHostAddress();
                            if (hostAddress != null) {
                                // Keep the first three octets as the subnet prefix
                                prefixes.add(StringsKt.substringBeforeLast(hostAddress, '.', hostAddress));
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // With no configured addresses the scan stops here and returns an empty list, whatever
        // prefixes were collected.
        if (PortProbe.configuredAddresses().isEmpty()) {
            return empty;
        }
        ArrayList candidates = PortProbe.configuredAddresses();
        for (String prefix : (LinkedHashSet<String>) prefixes) {
            ArrayList prefixIps = new ArrayList(254);
            for (int hostPart = 1; hostPart <= 254; hostPart++) {
                prefixIps.add(prefix + "." + hostPart);
            }
            candidates.addAll(prefixIps);
        }
        // Synchronized because probe threads add to the set concurrently. Being a set, it also
        // collapses an address that appears twice among the candidates.
        Set found = Collections.synchronizedSet(new HashSet());
        probeHosts(found, progress, candidates, 1200);
        // Retry the silent addresses once with a longer timeout
        ArrayList remaining = new ArrayList();
        for (Object candidate : candidates) {
            if (!found.contains((String) candidate)) {
                remaining.add(candidate);
            }
        }
        // The second pass uses 1500 ms instead of 1200 ms. An address found in either pass ends up
        // in found exactly once.
        probeHosts(found, progress, remaining, 1500);
        // Hosts are ordered by FileSortComparator(6), and that order is kept through the name
        // lookups below.
        List sortedHosts = CollectionsKt.sortedWith(found, new FileSortComparator(6));
        ExecutorService executor = Executors.newFixedThreadPool(8);
        ArrayList futures = new ArrayList(sortedHosts.size());
        for (String host : (Iterable<String>) sortedHosts) {
            futures.add(executor.submit(new HostNameLookup(host)));
        }
        executor.shutdown();
        try {
            executor.awaitTermination(8L, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        // Interrupts lookups still running after the 8 s wait. Each future then gets 200 ms more,
        // and any failure or timeout becomes null and is dropped below.
        executor.shutdownNow();
        ArrayList results = new ArrayList(futures.size());
        for (Future future : (ArrayList<Future>) futures) {
            Pair result = null;
            try {
                result = (Pair) future.get(200L, TimeUnit.MILLISECONDS);
            } catch (Exception ignored) {
            }
            results.add(result);
        }
        ArrayList resolved = new ArrayList();
        for (Object result : results) {
            if (result != null) {
                resolved.add(result);
            }
        }
        ArrayList hosts = new ArrayList(resolved.size());
        // Each Pair's first and second values become the two LanHost arguments, in that order.
        for (Pair pair : (ArrayList<Pair>) resolved) {
            hosts.add(new LanHost((String) pair.getFirst(), (String) pair.getSecond()));
        }
        return hosts;
    }

    /**
     * Host and user are trimmed, and an empty host means nothing is saved, so the method returns
     * null.
     */
    public static ServerConfig loadSavedHost(Context context) {
        String hostPref = PrefsKt.getPrefs(context).getString("smb_host", null);
        String host;
        if (hostPref != null) {
            host = StringsKt.trim(hostPref).toString();
        } else {
            host = null;
        }
        if (host == null) {
            host = "";
        }
        if (host.length() == 0) {
            return null;
        }
        String userPref = PrefsKt.getPrefs(context).getString("smb_user", null);
        String user;
        if (userPref != null) {
            user = StringsKt.trim(userPref).toString();
        } else {
            user = null;
        }
        if (user == null) {
            user = "";
        }
        // The password is used exactly as stored, surrounding spaces included.
        String password = PrefsKt.getPrefs(context).getString("smb_pass", null);
        if (password == null) {
            password = "";
        }
        return new ServerConfig(host, user, password);
    }

    /**
     * Entries come back in stored order, which is oldest first because saveConfig appends the
     * newest. Lines with fewer than three fields are skipped.
     */
    public static ArrayList loadKnownHosts(Context context) {
        ArrayList knownHosts = new ArrayList();
        String prefString = PrefsKt.getPrefs(context).getString("smb_known_hosts", "");
        if (prefString == null) {
            prefString = "";
        }
        // Each line is stored as host|user|password
        for (String line : StringsKt.split(prefString, new String[]{"\n"}, false, 0)) {
            if (!StringsKt.isBlank(line)) {
                // A limit of 3 keeps any further '|' in the password. For example, "nas|bob|a|b"
                // gives host "nas", user "bob" and password "a|b".
                List parts = StringsKt.split(line, new String[]{"|"}, false, 3);
                if (parts.size() >= 3) {
                    knownHosts.add(new ServerConfig((String) parts.get(0), (String) parts.get(1), (String) parts.get(2)));
                }
            }
        }
        return knownHosts;
    }

    /**
     * Returns the first entry whose host equals host exactly (case-sensitive), or null. saveConfig
     * keeps one entry per host, so normally at most one entry matches.
     */
    public static ServerConfig findKnownHost(Context context, String host) {
        Object candidate;
        Iterator iterator = loadKnownHosts(context).iterator();
        while (true) {
            if (iterator.hasNext()) {
                candidate = iterator.next();
                if (Objects.equals(((ServerConfig) candidate).host, host)) {
                    break;
                }
            } else {
                candidate = null;
                break;
            }
        }
        return (ServerConfig) candidate;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic types are erased, so this cast does not check anything at runtime and the
        // original Throwable is thrown as is. The declared RuntimeException return value is never
        // produced.
        throw (T) thrown;
    }

    static {
        // dispatcher is a Kotlin Lazy built with SmbContextFactory as its initializer, so its
        // value is created on first access rather than when the class loads.
        SmbContextFactory initializer = SmbContextFactory.SMB_CONTEXT_FACTORY;
        dispatcher = LazyKt.lazy(initializer);
    }
}
