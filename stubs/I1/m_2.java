// Stand-in name used by the app's code for fi.iki.elonen.NanoHTTPD (nanohttpd); e(session) is serve(IHTTPSession),
// c(status,mime,text) is newFixedLengthResponse. The subclass stays a real NanoHTTPD.
package I1;

import fi.iki.elonen.NanoHTTPD;

public abstract class m_2 extends NanoHTTPD {
    public m_2(int port) {
        super(port);
    }

    /** serve(IHTTPSession) under the app's name. */
    public abstract j_2 e(f_2 session);

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        j_2 r = e(new f_2(session));
        return r == null ? null : r.response;
    }

    public static j_2 c(NanoHTTPD.Response.Status status, String mimeType, String text) {
        return new j_2(NanoHTTPD.newFixedLengthResponse(status, mimeType, text));
    }
}
