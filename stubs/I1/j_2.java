// Stand-in name used by the app's code for fi.iki.elonen.NanoHTTPD.Response (nanohttpd); holds the real response.
// The app's `new j_2(status, mime, stream, length)` (the protected Response constructor) hands on to
// NanoHTTPD.newFixedLengthResponse(status, mime, stream, length); a(name, value) is addHeader.
package I1;

import fi.iki.elonen.NanoHTTPD;
import java.io.InputStream;

public final class j_2 {
    public final NanoHTTPD.Response response;

    j_2(NanoHTTPD.Response response) {
        this.response = response;
    }

    public j_2(NanoHTTPD.Response.Status status, String mimeType, InputStream data, long totalBytes) {
        this(NanoHTTPD.newFixedLengthResponse(status, mimeType, data, totalBytes));
    }

    public void a(String name, String value) {
        response.addHeader(name, value);
    }
}
