package app.media;

/** One falling particle of SeasonalParticleView (moved by FrameAnimator). */
public final class Particle {
    public int kind;
    public int variant;
    public int colorIndex;
    public float x;
    public float y;
    public float size;
    public float radius;
    public float swayAmplitude;
    public float speed;
    public float phase;
    public float angle;
    public float tilt;
    public float alpha;
    public float spin;
    public float driftX;
}
