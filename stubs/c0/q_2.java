// Stand-in name used by the app's code for androidx.media3.exoplayer.ExoPlayer.Builder (media3-exoplayer, a final
// class). The app writes setLoadControl inlined (f = the load control supplier, v = buildCalled); c0.F_2(q_2)
// builds the real player from these.
package c0;

import android.content.Context;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;
import com.google.common.base.Supplier;

public final class q_2 {
    public final Context context;
    public final j0.n_2 mediaSourceFactory;
    public Supplier<LoadControl> f;
    public boolean v;

    public q_2(Context context, j0.n_2 mediaSourceFactory) {
        this.context = context;
        this.mediaSourceFactory = mediaSourceFactory;
    }

    /** new ExoPlayer.Builder(context, mediaSourceFactory).setLoadControl(...).build(). */
    public ExoPlayer build() {
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context, mediaSourceFactory.create());
        if (f != null) {
            builder.setLoadControl(f.get());
        }
        return builder.build();
    }
}
