// Stand-in name used by the app's code for fi.iki.elonen.NanoHTTPD.Response.Status (nanohttpd); the constants are
// the real enum values.
package I1;

import fi.iki.elonen.NanoHTTPD;

public final class i {
    public static final NanoHTTPD.Response.Status OK = NanoHTTPD.Response.Status.OK;
    public static final NanoHTTPD.Response.Status BAD_REQUEST = NanoHTTPD.Response.Status.BAD_REQUEST;
    public static final NanoHTTPD.Response.Status FORBIDDEN = NanoHTTPD.Response.Status.FORBIDDEN;
    public static final NanoHTTPD.Response.Status NOT_FOUND = NanoHTTPD.Response.Status.NOT_FOUND;
    public static final NanoHTTPD.Response.Status INTERNAL_ERROR = NanoHTTPD.Response.Status.INTERNAL_ERROR;

    private i() {
    }
}
