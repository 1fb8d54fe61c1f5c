// Stand-in for the activation (licence) server, which can't be had here: a small HTTP server on this machine whose
// POST /activate always refuses, as the app's activation expects a refusal to look ({"ok":false,"type":0,"msg":...}).
// Point the app's preference "activation_server" at it (http://127.0.0.1:<port>). Run: java ... standin.LicenceServer [port]
package standin;

import fi.iki.elonen.NanoHTTPD;

public final class LicenceServer extends NanoHTTPD {
    public LicenceServer(int port) {
        super("127.0.0.1", port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (!"/activate".equals(session.getUri())) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8",
                "{\"ok\":false,\"type\":0,\"msg\":\"激活码无效（激活服务器替身：总是拒绝）\"}");
    }

    public static void main(String[] args) throws Exception {
        LicenceServer server = new LicenceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8790);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("licence server stand-in on http://127.0.0.1:" + server.getListeningPort());
        Thread.currentThread().join();
    }
}
