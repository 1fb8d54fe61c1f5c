package app.media;

import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.View;

import com.telvidex.app.GalleryFlowActivity;

import java.util.ArrayList;
import java.util.List;

import random.RandomHolder;
import random.RandomSource;
import ranges.MathUtils;
import runtime.Intrinsics;

// Frame callback driving the gallery flip animation or the particle view.
public final class FrameAnimator implements Choreographer.FrameCallback {
    public final KeyEvent.Callback target;
    public final int kind;

    public FrameAnimator(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        int i = this.kind;
        KeyEvent.Callback callback = this.target;
        switch (i) {
            case 0:
                GalleryFlowActivity activity = (GalleryFlowActivity) callback;
                if (activity.stopped) {
                    return;
                }
                long dt = activity.lastFrameNanos == 0 ? 16L : MathUtils.clamp((frameTimeNanos - activity.lastFrameNanos) / 1000000L, 1L, 50L);
                activity.lastFrameNanos = frameTimeNanos;
                if (!activity.paused && !activity.items.isEmpty()) {
                    if (activity.flipping) {
                        activity.flipElapsed += dt;
                        float f = Math.min(1.0f, ((float) activity.flipElapsed) / 1300.0f);
                        activity.offset = activity.startOffset + ((activity.index - activity.startOffset) * (f < 0.5f ? 4.0f * f * f * f : 1.0f - (((float) Math.pow((f * (-2.0d)) + 2.0d, 3.0d)) / 2.0f)));
                        if (f >= 1.0f) {
                            activity.offset = activity.index;
                            activity.flipping = false;
                            activity.idleMillis = 0L;
                        }
                        View view = activity.flowView;
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("flow");
                            throw null;
                        }
                        view.invalidate();
                    } else {
                        activity.idleMillis += dt;
                        if (activity.idleMillis >= 2600L) {
                            int next = activity.index + 1;
                            activity.startOffset = activity.offset;
                            activity.index = next;
                            activity.flipElapsed = 0L;
                            activity.flipping = true;
                            activity.idleMillis = 0L;
                        }
                    }
                }
                Choreographer.getInstance().postFrameCallback(this);
                return;
            default:
                ParticleView particleView = (ParticleView) callback;
                if (particleView.running) {
                    float dtSeconds = particleView.lastFrameNanos == 0 ? 0.016f : Math.min(0.05f, (frameTimeNanos - particleView.lastFrameNanos) / 1.0E9f);
                    particleView.lastFrameNanos = frameTimeNanos;
                    particleView.elapsed += dtSeconds;
                    float width = particleView.getWidth();
                    float height = particleView.getHeight();
                    for (Particle particle : (ArrayList<Particle>) particleView.particles) {
                        if (particleView.mode == 1) {
                            particle.x += particle.dx * dtSeconds;
                            particle.y += particle.dy * dtSeconds;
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
                            if (2 <= particleView.mode && particleView.mode < 5 && !particleView.paused) {
                                // Smoothstep of the upper part of a sine wave: particles briefly slow down.
                                float t = (float) MathUtils.clamp01((Math.sin((particleView.elapsed * 0.42d * particle.freq) + particle.phase) - 0.8d) / 0.2d);
                                depthScale = 1.0f - ((3.0f - (t * 2.0f)) * (0.62f * t * t));
                            }
                            particle.y += particle.dy * dtSeconds * depthScale;
                            particle.angle += particle.spin * dtSeconds * depthScale;
                            if (particle.y - (3 * particle.size) > height) {
                                if (2 <= particleView.mode && particleView.mode < 5 && particleView.paused) {
                                    RandomHolder.lock.getClass();
                                    RandomSource random = RandomHolder.random;
                                    particle.y = ((-particle.size) * 3) - ((random.nextFloat() * 4.0f + 2.0f) * height);
                                    particle.dy = (random.nextFloat() * 0.15f + 0.45f) * height;
                                    List pool = ParticleView.pool;
                                    particle.mx = random.nextInt(AppUtils.getStyleCount(particleView.mode));
                                    particle.my = random.nextInt(AppUtils.getLayoutCount(particleView.mode));
                                } else {
                                    particle.y = (-particle.size) * 3;
                                }
                                RandomHolder.lock.getClass();
                                particle.x = RandomHolder.random.nextFloat() * width;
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
