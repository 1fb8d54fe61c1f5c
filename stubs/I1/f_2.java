// Stand-in name used by the app's code for fi.iki.elonen.NanoHTTPD.IHTTPSession (nanohttpd); each member hands on
// to the real session: g() getParms(), h(files) parseBody(files), f getUri(), i_2 getHeaders().
package I1;

import fi.iki.elonen.NanoHTTPD;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class f_2 {
    public final NanoHTTPD.IHTTPSession session;
    /** getUri() */
    public final String f;
    /** getHeaders() (lower-case keys) */
    public final Map<String, String> i_2;

    public f_2(NanoHTTPD.IHTTPSession session) {
        this.session = session;
        this.f = session.getUri();
        this.i_2 = session.getHeaders();
    }

    /** getParms() (a fresh HashMap, as the real session builds one on each call). */
    public HashMap<String, String> g() {
        return new HashMap<>(session.getParms());
    }

    /** parseBody(files); a ResponseException is passed on wrapped in k_2. */
    public void h(Map<String, String> files) throws IOException, k_2 {
        try {
            session.parseBody(files);
        } catch (NanoHTTPD.ResponseException e) {
            throw new k_2(e);
        }
    }
}
