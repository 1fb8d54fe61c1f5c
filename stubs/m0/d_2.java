// Stand-in name used by the app's code for androidx.media3.exoplayer.upstream.DefaultAllocator (media3-exoplayer,
// a final class, so this holds one); new d_2() = the DefaultLoadControl.Builder default allocator.
package m0;

import androidx.media3.common.C;
import androidx.media3.exoplayer.upstream.DefaultAllocator;

public final class d_2 {
    public final DefaultAllocator allocator;

    public d_2() {
        allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
    }
}
