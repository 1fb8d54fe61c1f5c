/*
 * Advances one animation per display frame and reposts itself to the Choreographer, so each frame
 * schedules the next. Kind 0 moves the gallery flow one index forward with a 1300 ms ease, then
 * idles for 2600 ms, keeping all timing state in fields of the activity. Any other kind moves the
 * particles of a seasonal particle view and redraws it. The activity's destroyed flag, or a
 * cleared frameCallbackPosted flag on the view, ends each loop.
 */
package app.media;

import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.View;

import com.telvidex.app.GalleryFlowActivity;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;


// Frame callback driving the gallery flip animation or the particle view.
public final class FrameAnimator implements Choreographer.FrameCallback {
    public final KeyEvent.Callback target;
    public final int kind;

    public FrameAnimator(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        int i = this.kind;
        KeyEvent.Callback callback = this.target;
        switch (i) {
            case 0:
                GalleryFlowActivity activity = (GalleryFlowActivity) callback;
                // Returning without reposting ends this loop.
                if (activity.destroyed) {
                    return;
                }
                // lastFrameMs holds the previous frame time in nanoseconds. The gap is converted
                // to milliseconds and clamped to 1..50, so a 200 ms stall advances only 50 ms, and
                // the first frame assumes 16 ms.
                long dt = activity.lastFrameMs == 0 ? 16L : RangesKt.coerceIn((frameTimeNanos - activity.lastFrameMs) / 1000000L, 1L, 50L);
                activity.lastFrameMs = frameTimeNanos;
                // While long-pressed or with no items nothing advances, but the callback is still
                // reposted below.
                if (!activity.longPressed && !activity.items.isEmpty()) {
                    if (activity.animating) {
                        activity.animStartMs += dt;
                        float f = Math.min(1.0f, ((float) activity.animStartMs) / 1300.0f);
                        // animStartMs holds elapsed time, not a start time. The cubic ease-in-out
                        // maps f = 0.25 to 0.0625 and f = 0.75 to 1 - 0.5³/2 = 0.9375, so motion
                        // is slow at both ends.
                        activity.progress = activity.animFrom + ((activity.targetIndex - activity.animFrom) * (f < 0.5f ? 4.0f * f * f * f : 1.0f - (((float) Math.pow((f * (-2.0d)) + 2.0d, 3.0d)) / 2.0f)));
                        if (f >= 1.0f) {
                            activity.progress = activity.targetIndex;
                            activity.animating = false;
                            activity.downMs = 0L;
                        }
                        View view = activity.flow;
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("flow");
                            throw null;
                        }
                        view.invalidate();
                    } else {
                        activity.downMs += dt;
                        if (activity.downMs >= 2600L) {
                            // Each step goes exactly one index forward, starting from wherever
                            // progress currently is.
                            int next = activity.targetIndex + 1;
                            activity.animFrom = activity.progress;
                            activity.targetIndex = next;
                            activity.animStartMs = 0L;
                            activity.animating = true;
                            activity.downMs = 0L;
                        }
                    }
                }
                Choreographer.getInstance().postFrameCallback(this);
                return;
            default:
                SeasonalParticleView particleView = (SeasonalParticleView) callback;
                if (particleView.frameCallbackPosted) {
                    // This is the time in seconds since the last frame, capped at 0.05 so a pause
                    // does not make particles jump; 0.016 is used on the first frame.
                    float dtSeconds = particleView.lastFrameTime == 0 ? 0.016f : Math.min(0.05f, (frameTimeNanos - particleView.lastFrameTime) / 1.0E9f);
                    particleView.lastFrameTime = frameTimeNanos;
                    particleView.time += dtSeconds;
                    float width = particleView.getWidth();
                    float height = particleView.getHeight();
                    for (Particle particle : (ArrayList<Particle>) particleView.particles) {
                        // Effect 1 drifts in both directions, using driftX and radius as speeds
                        // per second. It wraps at each edge with a margin of size, so a particle
                        // fully leaves the screen before reappearing. For example, with width 1920
                        // and size 10, an x below -10 becomes 1930.
                        if (particleView.effectType == 1) {
                            particle.x += particle.driftX * dtSeconds;
                            particle.y += particle.radius * dtSeconds;
                            if (particle.x < (-particle.size)) {
                                particle.x = width + particle.size;
                            }
                            if (particle.x > width + particle.size) {
                                particle.x = -particle.size;
                            }
                            if (particle.y < (-particle.size)) {
                                particle.y = height + particle.size;
                            }
                            if (particle.y > particle.size + height) {
                                particle.y = -particle.size;
                            }
                        } else {
                            float depthScale = 1.0f;
                            if (2 <= particleView.effectType && particleView.effectType < 5 && !particleView.sparseMode) {
                                // Smoothstep of the upper part of a sine wave: particles briefly slow down.
                                float t = (float) RangesKt.coerceIn((Math.sin((particleView.time * 0.42d * particle.speed) + particle.spin) - 0.8d) / 0.2d, 0.0, 1.0);
                                // depthScale = 1 - 0.62 * t²(3 - 2t). A sine value of 0.9 gives t
                                // = 0.5 and scales speed to 0.69; at the sine peak, speed drops to
                                // 0.38.
                                depthScale = 1.0f - ((3.0f - (t * 2.0f)) * (0.62f * t * t));
                            }
                            particle.y += particle.radius * dtSeconds * depthScale;
                            particle.angle += particle.tilt * dtSeconds * depthScale;
                            // A particle is respawned only once it is three sizes below the bottom
                            // edge.
                            if (particle.y - (3 * particle.size) > height) {
                                if (2 <= particleView.effectType && particleView.effectType < 5 && particleView.sparseMode) {
                                    Random.Default.getClass();
                                    Random random = Random.Default;
                                    // Sparse effects 2 to 4 respawn between 2 and 6 screen heights
                                    // above the top. Each gets a new fall speed of 0.45 to 0.6
                                    // heights per second and new random style and layout indexes,
                                    // which spreads the particles out in time.
                                    particle.y = ((-particle.size) * 3) - ((random.nextFloat() * 4.0f + 2.0f) * height);
                                    particle.radius = (random.nextFloat() * 0.15f + 0.45f) * height;
                                    particle.variant = random.nextInt(AppUtils.getStyleCount(particleView.effectType));
                                    particle.colorIndex = random.nextInt(AppUtils.getLayoutCount(particleView.effectType));
                                } else {
                                    particle.y = (-particle.size) * 3;
                                }
                                Random.Default.getClass();
                                particle.x = Random.Default.nextFloat() * width;
                            }
                        }
                    }
                    particleView.invalidate();
                    Choreographer.getInstance().postFrameCallback(this);
                    return;
                }
                return;
        }
    }
}
