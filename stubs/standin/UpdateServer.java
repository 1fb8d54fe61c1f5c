// Stand-in for the app's update server, which can't be had here: serves the files of one folder over HTTP on this
// machine, among them version.json ({"versionCode":N,"versionName":"...","url":"<apk file or URL>","notes":"..."})
// that the update check reads, and the APK it names. Point the preference "update_server" at it.
// Run: java ... standin.UpdateServer <folder> [port]
package standin;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class UpdateServer extends NanoHTTPD {
    private final File folder;

    public UpdateServer(File folder, int port) {
        super("127.0.0.1", port);
        this.folder = folder;
    }

    @Override
    public Response serve(IHTTPSession session) {
        File file = new File(folder, session.getUri()).getAbsoluteFile();
        if (!file.toPath().normalize().startsWith(folder.getAbsoluteFile().toPath().normalize()) || !file.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
        }
        try {
            String mime = file.getName().endsWith(".json") ? "application/json"
                    : "application/vnd.android.package-archive";
            return newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(file), file.length());
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
        }
    }

    public static void main(String[] args) throws Exception {
        UpdateServer server = new UpdateServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8791);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("update server stand-in on http://127.0.0.1:" + server.getListeningPort());
        Thread.currentThread().join();
    }
}
