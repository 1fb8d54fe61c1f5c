// Stand-in name used by the app's code for coil.memory.MemoryCache.Builder (coil 2.7.0). The app writes ratio= as a
// field; build() hands it to maxSizePercent() and builds the real MemoryCache.
package config;

import android.content.Context;
import coil.memory.MemoryCache;

public final class ConfigBuilder {
    private final MemoryCache.Builder builder;
    public Double ratio;

    public ConfigBuilder(Context context) {
        this.builder = new MemoryCache.Builder(context);
    }

    public MemoryCache build() {
        if (ratio != null) builder.maxSizePercent(ratio.doubleValue());
        return builder.build();
    }
}
