// Stand-in name used by the app's code for coil.fetch.SourceResult (coil 2.7.0, a final class); the constructor
// builds the real SourceResult(source, mimeType, dataSource), which l1.f_2 hands back to coil.
package l1;

import coil.fetch.SourceResult;

public final class l_2 {
    public final SourceResult result;

    public l_2(i1.p_2 source, String mimeType, i1.f_2 dataSource) {
        this.result = new SourceResult(source.source, mimeType, dataSource.value);
    }
}
