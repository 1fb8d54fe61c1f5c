package app.media;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A wall's animated background ("fx:&lt;colour&gt;:&lt;effect&gt;" config): a SeasonalParticleView
 * filling the view. presets lists one config per background colour with its usual effect.
 */
public final class OverlayView extends FrameLayout {
    public static final List<String> presets;

    static {
        ArrayList<String> list = new ArrayList<>();
        int colors = SeasonalParticleView.colorNames.size();
        int effects = SeasonalParticleView.effectList.size();
        for (int i = 0; i < colors; i++) {
            list.add("fx:" + i + ":" + (1 + i % (effects - 1)));
        }
        presets = list;
    }

    public final SeasonalParticleView particles;

    public OverlayView(Context context, String config) {
        super(context);
        particles = new SeasonalParticleView(6, context, false);
        addView(particles, new FrameLayout.LayoutParams(-1, -1));
        particles.setSeason(config);
    }
}
