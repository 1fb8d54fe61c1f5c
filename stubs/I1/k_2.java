// Stand-in name used by the app's code for fi.iki.elonen.NanoHTTPD.ResponseException (nanohttpd, a final class);
// carries the real exception as its cause.
package I1;

import fi.iki.elonen.NanoHTTPD;

public final class k_2 extends Exception {
    public k_2(NanoHTTPD.ResponseException cause) {
        super(cause.getMessage(), cause);
    }
}
