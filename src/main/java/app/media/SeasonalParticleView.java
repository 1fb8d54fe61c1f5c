/*
 * Draws a color backdrop and an animated layer of seasonal particles, picked by a string that
 * setSeason turns into a color index and an effect type. Effect 1 draws pulsing light spots as
 * plain circles. Effects 2 to 4 draw petals, maple leaves or snowflakes from bitmap arrays that
 * ensureBitmaps builds once per effect and keeps. createParticles fills the shared particles list
 * with random positions, sizes and phases, and onDraw reads that list with the time field each
 * frame. Particles need a nonzero size, so creation waits for onSizeChanged when the view has no
 * width yet.
 */
package app.media;

import com.telvidex.app.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.Choreographer;
import android.view.Choreographer.FrameCallback;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.ranges.RangesKt;


public final class SeasonalParticleView extends View {
  /**
   * Twelve entries, matching colorList's twelve pairs, so colorIndex must stay in 0 to 11 for both
   * lists.
   */
  public static final List colorNames = CollectionsKt.listOf(new String[]{"\u8001\u76f8\u518c", "\u7f8e\u4eba\u6a35\u6a59",
      "\u7126\u7cd6", "\u9e66\u9e49\u7eff", "\u85e4\u841d\u7d2b", "\u8d6d\u77f3", "\u66ae\u7d2b",
      "\u8292\u679c\u68d5", "\u6d77\u7389\u7eff", "\u67ab\u53f6\u7ea2", "\u674f\u9ec4", "\u975b\u9752"});
  // Top and bottom background color for each entry of colorNames
  public static final List colorList;
  /**
   * Five entries whose positions match effectType as the code tests it: 0 draws nothing, 1 light
   * spots, and 2, 3 and 4 petal, maple leaf and snowflake bitmaps.
   */
  public static final List effectList;
  // Alpha factor per particle kind
  public static final float[] kindAlphas;
  /**
   * Four petal colors; each petal style gets one generated bitmap per color, so particle color
   * indexes for effect 2 must stay below four.
   */
  public static final int[] petalColors;
  /**
   * Each snowflake style gets one bitmap per tint here, so snowflake color indexes must stay below
   * three.
   */
  public static final int[] snowflakeTints;
  /**
   * Six maple leaf resources; the style index picks the entry.
   */
  public static final int[] mapleLeafResIds;
  /**
   * Six snowflake resources; the style index picks the entry.
   */
  public static final int[] snowflakeResIds;
  /**
   * Index into colorList and colorNames, set by setSeason; getCoolBase and the spot brightness in
   * createParticles also read it.
   */
  public int colorIndex;
  /**
   * Values 0 to 4 as listed in effectList; any other value creates no particles and draws only the
   * background.
   */
  public int effectType;
  // Bitmaps are indexed by size (particle kind), style and color
  public Bitmap[][][] petalBitmaps;
  /**
   * True once createParticles has run for the current season; setSeason clears it so onSizeChanged
   * can build particles once the view has a size.
   */
  public boolean particlesCreated;
  public long lastFrameTime;
  /**
   * Animation clock that onDraw feeds into each particle's sine sway or pulse; no method in this
   * class advances it.
   */
  public float time;
  /**
   * Tracks whether frameCallback is queued with Choreographer, so it is never posted twice and is
   * only removed when queued.
   */
  public boolean frameCallbackPosted;
  public Bitmap[][][] mapleLeafBitmaps;
  public Bitmap[][][] snowflakeBitmaps;
  /**
   * Set false in the constructor; when true the backdrop is skipped, spots are not drawn and
   * bitmap effects make two large particles instead of 27.
   */
  public final boolean sparseMode;
  /**
   * When true, updateBackgroundShaders and onDraw skip the backdrop, so only particles are drawn.
   */
  public final boolean noBackground;
  public final Paint backgroundPaint;
  /**
   * Three radial glows drawn over the solid fill: one from the upper middle and two from the lower
   * sides.
   */
  public final Paint[] glowPaints;
  public final Paint spotPaint;
  public final Paint bitmapPaint;
  /**
   * Reused for every bitmap particle, so onDraw makes no new rectangle per particle.
   */
  public final RectF bitmapRect;
  /**
   * Filled by createParticles, read by onDraw, and emptied on each setSeason.
   */
  public final ArrayList<Particle> particles;
  /**
   * Posted to Choreographer by updateFrameCallback and removed there or in onDetachedFromWindow.
   */
  public final FrameCallback frameCallback;

  static {
    // Twelve pairs in the same order as colorNames; the first value feeds the upper glow, the side
    // glow mix and the spot brightness, the second the solid fill and the side glow mix.
    Pair[] pairs = new Pair[]{new Pair(-7707324, -11651804), new Pair(-286111, -6599146), new Pair(-4951747, -9552096), new Pair(-7748255, -13079530), new Pair(-5989187, -11581083), new Pair(-5741736, -11331570), new Pair(-10268550, -13424060), new Pair(-5015465, -10737138), new Pair(-13262458, -15049658), new Pair(-2924950, -8908002), new Pair(-612019, -6399476), new Pair(-13730615, -15710853)};
    colorList = CollectionsKt.listOf(pairs);
    effectList = CollectionsKt.listOf(new String[]{"无", "光斑", "花瓣", "枫叶", "雪花"});
    // All three factors are 0.5, halving every bitmap particle's alpha before the maple leaf boost
    // in onDraw.
    kindAlphas = new float[]{0.5F, 0.5F, 0.5F};
    petalColors = new int[]{-804666, -1533269, -535590, -267281};
    snowflakeTints = new int[]{-1, -1379073, -2692353};
    mapleLeafResIds = new int[]{R.drawable.particle_leaf_1, R.drawable.particle_leaf_2, R.drawable.particle_leaf_3, R.drawable.particle_leaf_4, R.drawable.particle_leaf_5, R.drawable.particle_leaf_6};
    snowflakeResIds = new int[]{R.drawable.particle_snow_1, R.drawable.particle_snow_2, R.drawable.particle_snow_3, R.drawable.particle_snow_4, R.drawable.particle_snow_5, R.drawable.particle_snow_6};
  }

  public SeasonalParticleView(int flags, Context context, boolean noBackground) {
    super(context);
    int i = 0;
    // Bit 4 of flags overrides the argument: flags 4 gives a backdrop even when noBackground is
    // true, while flags 0 keeps the argument as passed.
    boolean withoutBackground = (flags & 4) != 0 ? false : noBackground;
    this.sparseMode = false;
    this.noBackground = withoutBackground;
    this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint[] paints = new Paint[3];
    for (; i < 3; i++) {
      paints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    this.glowPaints = paints;
    this.spotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    this.bitmapRect = new RectF();
    this.particles = new ArrayList<>();
    this.frameCallback = new FrameAnimator(this, 1);
  }

  /**
   * Multiplies each RGB channel by factor and drops the alpha, giving an opaque color; a red
   * channel of 200 with factor 0.86 becomes 172. Factors used in this class lie between 0.45 and
   * 0.86, so channels stay in range.
   */
  public static int scaleColor(int color, float factor) {
    return Color.rgb((int) (Color.red(color) * factor), (int) (Color.green(color) * factor), (int) (Color.blue(color) * factor));
  }

  // Heart-like petal shape in unit space, scaled to the given size
  public static Path createPetalPath(float width, float height) {
    // The outline starts at the tip (0, 1), swells out into two lobes and dips to a notch at (0,
    // -0.66) before mirroring back, so after scaling, width and height act roughly as half-extents
    // of the petal.
    Path path = new Path();
    path.moveTo(0.0F, 1.0F);
    path.cubicTo(-0.78F, 0.6F, -0.88F, -0.2F, -0.44F, -0.7F);
    path.cubicTo(-0.26F, -0.92F, -0.1F, -0.9F, 0.0F, -0.66F);
    path.cubicTo(0.1F, -0.9F, 0.26F, -0.92F, 0.44F, -0.7F);
    path.cubicTo(0.88F, -0.2F, 0.78F, 0.6F, 0.0F, 1.0F);
    path.close();
    Matrix matrix = new Matrix();
    matrix.setScale(width, height);
    path.transform(matrix);
    return path;
  }

  /**
   * True for color indices 4, 6 and 11, which switches onDraw's spots to the first of its two
   * color sets.
   */
  private final boolean getCoolBase() {
    return CollectionsKt.listOf(new Integer[]{4, 6, 11}).contains(this.colorIndex);
  }

  public final void setSeason(String season) {
    // Both indices come from the same string through AppUtils; colorIndex must land in 0 to 11
    // because updateBackgroundShaders calls colorList.get with it.
    this.colorIndex = AppUtils.parseColorIndex(season);
    this.effectType = AppUtils.parseEffectIndex(season);
    this.updateBackgroundShaders();
    // With the flag cleared, onSizeChanged builds particles later if the view has no width yet;
    // otherwise they are rebuilt right away for the new effect.
    this.particlesCreated = false;
    this.particles.clear();
    if (this.getWidth() > 0) {
      this.createParticles();
    }
    // Starts or stops the frame callback for the new effect type, since effect 0 has nothing to
    // animate.
    this.updateFrameCallback();
    this.invalidate();
  }

  /**
   * Builds bitmaps only for the current effect and only while its array is still null, so
   * switching seasons back and forth reuses earlier bitmaps. The first dimension matches particle
   * kind: 80, 160 and 288 pixels for kinds 0, 1 and 2.
   */
  public final void ensureBitmaps() {
    int[] sizes = {80, 160, 288};
    int effectType = this.effectType;
    if (effectType != 2) {
      if (effectType != 3) {
        if (effectType == 4 && this.snowflakeBitmaps == null) {
          Bitmap[][][] bitmaps = new Bitmap[3][][];
          for (int sizeIndex = 0; sizeIndex < 3; sizeIndex++) {
            // The style count from AppUtils sets the second dimension, and createParticles draws
            // variant from the same count, which keeps onDraw's lookup in bounds.
            int styleCount = AppUtils.getStyleCount(4);
            Bitmap[][] styles = new Bitmap[styleCount][];
            for (int style = 0; style < styleCount; style++) {
              int[] tints = snowflakeTints;
              int tintCount = tints.length;
              Bitmap[] tinted = new Bitmap[tintCount];
              for (int tintIndex = 0; tintIndex < tintCount; tintIndex++) {
                // The style indexes snowflakeResIds, so the style count must not exceed its six
                // entries. The source is decoded again for every tint.
                Bitmap bitmap = this.loadScaledBitmap(snowflakeResIds[style], sizes[sizeIndex]);
                int tint = tints[tintIndex];
                // White keeps the original bitmap, other tints are multiplied in
                if (tint != -1) {
                  Bitmap tintedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                      Bitmap.Config.ARGB_8888);
                  Canvas canvas = new Canvas(tintedBitmap);
                  Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                  paint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.MULTIPLY));
                  canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                  bitmap = tintedBitmap;
                }
                tinted[tintIndex] = bitmap;
              }
              styles[style] = tinted;
            }
            bitmaps[sizeIndex] = styles;
          }
          this.snowflakeBitmaps = bitmaps;
        }
      } else if (this.mapleLeafBitmaps == null) {
        Bitmap[][][] bitmaps = new Bitmap[3][][];
        for (int sizeIndex = 0; sizeIndex < 3; sizeIndex++) {
          int styleCount = AppUtils.getStyleCount(3);
          Bitmap[][] styles = new Bitmap[styleCount][];
          for (int style = 0; style < styleCount; style++) {
            // Maple leaves have a single color entry, so only color index 0 is valid for them.
            styles[style] = new Bitmap[]{this.loadScaledBitmap(mapleLeafResIds[style], sizes[sizeIndex])};
          }
          bitmaps[sizeIndex] = styles;
        }
        this.mapleLeafBitmaps = bitmaps;
      }
    } else if (this.petalBitmaps == null) {
      Bitmap[][][] bitmaps = new Bitmap[3][][];
      for (int sizeIndex = 0; sizeIndex < 3; sizeIndex++) {
        // Petals always get five styles and four colors: 3 × 5 × 4 gives 60 generated bitmaps.
        Bitmap[][] styles = new Bitmap[5][];
        for (int style = 0; style < 5; style++) {
          int[] colors = petalColors;
          int colorCount = colors.length;
          Bitmap[] colored = new Bitmap[colorCount];
          for (int colorPosition = 0; colorPosition < colorCount; colorPosition++) {
            int size = sizes[sizeIndex];
            int color = colors[colorPosition];
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // SRC replaces every pixel with the petal's RGB at zero alpha, so the bitmap starts
            // fully transparent.
            canvas.drawColor(color & 0xffffff, PorterDuff.Mode.SRC);
            Paint petalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            float side = size;
            // The gradient runs from 6% to 94% of the side: 10% lighter at the top with each
            // channel capped at 255, the base color at 55%, and 86% brightness at the bottom. A
            // channel of 240 would give 264 at the top and is clamped to 255.
            float gradientTop = side * 0.06F;
            float gradientBottom = side * 0.94F;
            int red = (int) (Color.red(color) * 1.1F);
            if (red > 255) {
              red = 255;
            }
            int green = (int) (Color.green(color) * 1.1F);
            if (green > 255) {
              green = 255;
            }
            int blue = (int) (Color.blue(color) * 1.1F);
            if (blue > 255) {
              blue = 255;
            }
            int[] gradientColors = {Color.rgb(red, green, blue), color, scaleColor(color, 0.86F)};
            float[] positions = {0.0F, 0.55F, 1.0F};
            petalPaint.setShader(new LinearGradient(0.0F, gradientTop, 0.0F, gradientBottom, gradientColors, positions,
                Shader.TileMode.CLAMP));
            QuintConfig config;
            // Each of the five styles gets its own petal placement, petal scale and center
            // decoration below.
            if (style != 0) {
              if (style != 1) {
                if (style != 2) {
                  if (style != 3) {
                    config = new QuintConfig(3, 0.66F, 0.94F, 0.93F);
                  } else {
                    config = new QuintConfig(1, 0.44F, 1.04F, 0.95F);
                  }
                } else {
                  config = new QuintConfig(2, 0.62F, 0.96F, 0.92F);
                }
              } else {
                config = new QuintConfig(1, 0.74F, 0.9F, 0.9F);
              }
            } else {
              config = new QuintConfig(0, 0.6F, 1.0F, 0.92F);
            }
            // Petal geometry scales with a quarter of the side; for the 80-pixel bitmap that is 20
            // pixels.
            float radius = 0.25F * side;
            canvas.save();
            float center = side / 2.0F;
            canvas.translate(center, center);
            for (int petal = 0; petal < 5; petal++) {
              canvas.save();
              // Five petals 72 degrees apart; each is rotated, then moved outward along its
              // rotated axis, so they fan evenly around the center.
              canvas.rotate(360.0F / 5 * petal + 180.0F);
              canvas.translate(0.0F, -radius * config.tf);
              canvas.drawPath(createPetalPath(config.scaleX * radius, config.scaleY * radius), petalPaint);
              canvas.restore();
            }
            // Decoration in the middle of the flower
            switch (config.colorCount) {
              case 2: {
                Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                centerPaint.setColor(scaleColor(color, 0.45F));
                canvas.drawCircle(0.0F, 0.0F, radius * 0.075F, centerPaint);
                break;
              }
              case 0:
              case 3: {
                int stamenCount;
                if (config.colorCount == 0) {
                  stamenCount = 9;
                } else {
                  stamenCount = 5;
                }
                float centerRadius = 0.07F * radius;
                Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                centerPaint.setColor(scaleColor(color, 0.8F));
                canvas.drawCircle(0.0F, 0.0F, centerRadius, centerPaint);
                Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                linePaint.setStyle(Paint.Style.STROKE);
                // The stroke is 1.8% of the radius but at least 1 pixel: on the 80-pixel bitmap
                // 0.36 becomes 1.
                linePaint.setStrokeWidth(RangesKt.coerceAtLeast(0.018F * radius, 1.0f));
                linePaint.setColor(-1275068417);
                Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                tipPaint.setColor(-419430401);
                for (int stamen = 0; stamen < stamenCount; stamen++) {
                  // Stamens are spaced evenly with a 10 degree offset; each is a line from 5% to
                  // 17% of the radius with a dot at its outer end.
                  double angle = Math.toRadians(360.0 / stamenCount * stamen + 10.0);
                  double outer = radius * 0.17F;
                  float tipX = (float) (Math.cos(angle) * outer);
                  float tipY = (float) (outer * Math.sin(angle));
                  double inner = radius * 0.05F;
                  canvas.drawLine((float) (Math.cos(angle) * inner), (float) (Math.sin(angle) * inner),
                      tipX, tipY, linePaint);
                  canvas.drawCircle(tipX, tipY, 0.028F * radius, tipPaint);
                }
                break;
              }
              default: {
                Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                centerPaint.setColor(scaleColor(color, 0.5F));
                for (int petal = 0; petal < 5; petal++) {
                  canvas.save();
                  // Inner petals are offset by 36 degrees, which places them between the outer
                  // petals.
                  canvas.rotate(petal * 72.0F + 36.0F);
                  canvas.translate(0.0F, -radius * 0.05F);
                  canvas.drawPath(createPetalPath(radius * 0.075F, 0.12F * radius), centerPaint);
                  canvas.restore();
                }
                break;
              }
            }
            canvas.restore();
            colored[colorPosition] = bitmap;
          }
          styles[style] = colored;
        }
        bitmaps[sizeIndex] = styles;
      }
      this.petalBitmaps = bitmaps;
    }
  }

  /**
   * Decodes the resource at its own size and rescales with filtering only when it is not already
   * size by size; a non-square source is stretched into a square.
   */
  public final Bitmap loadScaledBitmap(int resId, int size) {
    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
    if (bitmap.getWidth() != size || bitmap.getHeight() != size) {
      bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
    }
    return bitmap;
  }

  public final void updateBackgroundShaders() {
    // Only views that draw a backdrop need these paints; otherwise the glow shaders stay null and
    // onDraw skips them.
    if (!this.sparseMode && !this.noBackground) {
      Pair pair = (Pair) colorList.get(this.colorIndex);
      int topColor = ((Number) pair.getFirst()).intValue();
      int bottomColor = ((Number) pair.getSecond()).intValue();
      int width = this.getWidth();
      Paint backgroundPaint = this.backgroundPaint;
      // The gradients depend on the view size, so before layout only the solid bottom color is
      // set; onSizeChanged calls this again once a size exists.
      if (width > 0 && this.getHeight() > 0) {
        float viewWidth = this.getWidth();
        float viewHeight = this.getHeight();
        backgroundPaint.setShader(null);
        backgroundPaint.setColor(bottomColor);
        float max = Math.max(viewWidth, viewHeight);
        Paint[] glowPaints = this.glowPaints;
        // Each glow fades from its color to the same RGB at zero alpha, so its edge blends into
        // the fill. The top glow is centered at 28% of the height, with a radius of 95% of the
        // longer side.
        glowPaints[0].setShader(new RadialGradient(viewWidth / 2.0F, viewHeight * 0.28F, max * 0.95F, topColor,
            topColor & 0xffffff, Shader.TileMode.CLAMP));
        // Side glows use a color 30% of the way from the top color to the bottom color
        int red = (int) ((Color.red(bottomColor) - Color.red(topColor)) * 0.3F + Color.red(topColor));
        // Same interpolation for each channel: a top value of 100 and a bottom value of 200 give
        // 130.
        int green = (int) ((Color.green(bottomColor) - Color.green(topColor)) * 0.3F + Color.green(topColor));
        int blue = (int) ((Color.blue(bottomColor) - Color.blue(topColor)) * 0.3F + Color.blue(topColor));
        // Forces the alpha to 0xaf, so the side glows are partly transparent even at their
        // centers.
        int glowColor = Color.rgb(red, green, blue) & 0xffffff | 0xaf000000;
        // The two side glows mirror each other at 16% and 84% of the width, both at 86% of the
        // height, with a radius of 62% of the longer side.
        glowPaints[1].setShader(new RadialGradient(viewWidth * 0.16F, 0.86F * viewHeight, 0.62F * max, glowColor,
            glowColor & 0xffffff, Shader.TileMode.CLAMP));
        glowPaints[2].setShader(new RadialGradient(viewWidth * 0.84F, 0.86F * viewHeight, 0.62F * max, glowColor,
            glowColor & 0xffffff, Shader.TileMode.CLAMP));
      } else {
        backgroundPaint.setShader(null);
        backgroundPaint.setColor(bottomColor);
      }
    }
  }

  /**
   * Positions and sizes scale with the current width and height, so this is only called once the
   * view has a width.
   */
  public final void createParticles() {
    this.particlesCreated = true;
    this.particles.clear();
    float height = this.getHeight();
    float width = this.getWidth();
    // Seeded from the clock, so every rebuild gives a different layout.
    Random random = RandomKt.Random(System.nanoTime());
    // Dark backgrounds get brighter light spots
    float brightness = RangesKt.coerceIn(0.35F - Color.luminance(((Number) ((Pair) colorList.get(this.colorIndex)).getFirst()).intValue()), 0.0F, 0.35F) * 1.6F + 1.0F;
    int effectType = this.effectType;
    if (2 <= effectType && effectType < 5) {
      if (this.sparseMode) {
        // Bitmaps are built before the particles so that onDraw finds the array for this effect.
        this.ensureBitmaps();
        for (int i = 0; i < 2; i++) {
          Particle particle = new Particle();
          particle.kind = 1;
          this.particles.add(particle);
          particle.x = random.nextFloat() * width;
          // The two sparse particles start above the top edge, between 0.5 and 3.5 view heights
          // up. They use kind 2, the 288-pixel bitmaps, at 14% to 18% of the height.
          particle.y = -height * (random.nextFloat() * 3.0F + 0.5F);
          particle.kind = 2;
          particle.size = (random.nextFloat() * 0.04F + 0.14F) * height;
          particle.variant = random.nextInt(0, AppUtils.getStyleCount(this.effectType));
          particle.radius = (random.nextFloat() * 0.15F + 0.45F) * height;
          particle.swayAmplitude = (random.nextFloat() * 0.03F + 0.03F) * height;
          particle.speed = random.nextFloat() * 0.6F + 0.6F;
          particle.phase = random.nextFloat() * 6.28F;
          particle.angle = random.nextFloat() * 360.0F;
          particle.tilt = (random.nextFloat() - 0.5F) * 60.0F;
          particle.alpha = random.nextFloat() * 0.15F + 0.85F;
          particle.colorIndex = random.nextInt(0, AppUtils.getLayoutCount(this.effectType));
          particle.spin = random.nextFloat() * 6.28F;
        }
      } else {
        this.ensureBitmaps();
        // 14 small and 13 medium particles in random order
        int[] smallKinds = new int[14];
        for (int i = 0; i < 14; i++) {
          smallKinds[i] = 0;
        }
        int[] mediumKinds = new int[13];
        for (int i = 0; i < 13; i++) {
          mediumKinds[i] = 1;
        }
        // copyOf pads the array to 27 with zeros, then the medium kinds fill positions 14 to 26.
        // Shuffling mixes the draw order, so medium particles do not all land on top of the small
        // ones.
        int[] kinds = Arrays.copyOf(smallKinds, 27);
        System.arraycopy(mediumKinds, 0, kinds, 14, 13);
        ArraysKt.shuffle(kinds);
        for (int kind : kinds) {
          Particle particle = new Particle();
          particle.kind = 1;
          this.particles.add(particle);
          particle.x = random.nextFloat() * width;
          particle.y = random.nextFloat() * height;
          particle.kind = kind;
          // Size is half the drawn side: small particles get 3% to 4.2% of the height, medium ones
          // 4.2% to 5.8%. At a height of 1000, a small one is 60 to 84 pixels across and a medium
          // one 84 to 116.
          particle.size = (kind == 0 ? random.nextFloat() * 0.012F + 0.03F : random.nextFloat() * 0.016F + 0.042F) * height;
          // For effect 2, petalBitmaps always has five styles and four colors, so AppUtils' counts
          // must not exceed those there.
          particle.variant = random.nextInt(0, AppUtils.getStyleCount(this.effectType));
          particle.radius = (kind == 0 ? random.nextFloat() * 0.015F + 0.03F : random.nextFloat() * 0.02F + 0.045F) * height;
          particle.swayAmplitude = (kind == 0 ? random.nextFloat() * 0.015F + 0.015F : random.nextFloat() * 0.02F + 0.025F) * height;
          particle.speed = random.nextFloat() * 0.7F + 0.5F;
          particle.phase = random.nextFloat() * 6.28F;
          particle.angle = random.nextFloat() * 360.0F;
          particle.tilt = (random.nextFloat() - 0.5F) * 45.0F;
          particle.alpha = random.nextFloat() * 0.15F + 0.85F;
          // The range from getLayoutCount must match the third bitmap dimension: four for petals,
          // three for snowflakes and one for maple leaves.
          particle.colorIndex = random.nextInt(0, AppUtils.getLayoutCount(this.effectType));
          particle.spin = random.nextFloat() * 6.28F;
        }
      }
      return;
    }
    if (effectType == 1) {
      // Twelve light spots with radius 5% to 15% of the height. Their alpha can exceed 1 after
      // brightness and is clamped when drawn, and colorIndex picks one of three colors in onDraw.
      for (int i = 0; i < 12; i++) {
        Particle particle = new Particle();
        particle.kind = 1;
        this.particles.add(particle);
        particle.x = random.nextFloat() * width;
        particle.y = random.nextFloat() * height;
        particle.size = (random.nextFloat() * 0.1F + 0.05F) * height;
        particle.driftX = (random.nextFloat() - 0.5F) * height * 0.012F;
        particle.radius = (random.nextFloat() - 0.5F) * height * 0.01F;
        particle.speed = random.nextFloat() * 0.5F + 0.3F;
        particle.phase = random.nextFloat() * 6.28F;
        particle.alpha = (random.nextFloat() * 0.45F + 0.55F) * brightness;
        particle.colorIndex = random.nextInt(0, 3);
      }
    }
  }

  public final void updateFrameCallback() {
    // The callback runs only when there is something to animate and a window to draw into.
    boolean shouldAnimate = this.effectType != 0 && this.isAttachedToWindow();
    FrameCallback frameCallback = this.frameCallback;
    if (shouldAnimate && !this.frameCallbackPosted) {
      this.frameCallbackPosted = true;
      this.lastFrameTime = 0L;
      Choreographer.getInstance().postFrameCallback(frameCallback);
    } else if (!shouldAnimate && this.frameCallbackPosted) {
      this.frameCallbackPosted = false;
      Choreographer.getInstance().removeFrameCallback(frameCallback);
    }
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.updateFrameCallback();
  }

  @Override
  public final void onDetachedFromWindow() {
    // Clearing the flag and removing the callback before super lets a later onAttachedToWindow
    // post it again through updateFrameCallback.
    this.frameCallbackPosted = false;
    Choreographer.getInstance().removeFrameCallback(this.frameCallback);
    super.onDetachedFromWindow();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float width = this.getWidth();
    float height = this.getHeight();
    boolean sparseMode = this.sparseMode;
    // Drawing order is the solid fill, then glows 0, 1 and 2; glows still null before the first
    // sized shader update are skipped.
    if (!sparseMode && !this.noBackground) {
      canvas.drawRect(0.0F, 0.0F, width, height, this.backgroundPaint);
      for (Paint paint : this.glowPaints) {
        if (paint.getShader() != null) {
          canvas.drawRect(0.0F, 0.0F, width, height, paint);
        }
      }
    }
    int effectType = this.effectType;
    if (effectType == 0) {
      return;
    }
    ArrayList<Particle> particles = this.particles;
    if (effectType == 1) {
      if (sparseMode) {
        return;
      }
      for (Particle particle : particles) {
        // The pulse swings between 0.3 and 1.0, with each spot's own speed and phase.
        float pulse = (float) Math.sin(this.time * particle.speed + particle.phase) * 0.35F + 0.65F;
        long color;
        if (this.getCoolBase()) {
          int colorIndex = particle.colorIndex;
          // Each base has three colors, chosen by colorIndex 0, 1 or any other value; the setAlpha
          // calls below override the color's alpha.
          color = colorIndex != 0 ? colorIndex != 1 ? 4294967295L : 4291418360L : 4292667647L;
        } else {
          int colorIndex = particle.colorIndex;
          color = colorIndex != 0 ? colorIndex != 1 ? 4294964960L : 4294961600L : 4294957472L;
        }
        Paint spotPaint = this.spotPaint;
        spotPaint.setColor((int) color);
        // Each spot is an outer circle at full size and an inner one at 55% with about double the
        // alpha. With alpha 1.2 and pulse 1, the two alphas are 36 and 69.
        spotPaint.setAlpha(RangesKt.coerceIn((int) (30 * particle.alpha * pulse), 0, 255));
        canvas.drawCircle(particle.x, particle.y, particle.size, spotPaint);
        spotPaint.setAlpha(RangesKt.coerceIn((int) (58 * particle.alpha * pulse), 0, 255));
        canvas.drawCircle(particle.x, particle.y, particle.size * 0.55F, spotPaint);
      }
    } else if (2 <= effectType && effectType < 5) {
      Bitmap[][][] bitmaps;
      if (effectType != 2) {
        if (effectType != 3) {
          bitmaps = this.snowflakeBitmaps;
        } else {
          bitmaps = this.mapleLeafBitmaps;
        }
      } else {
        bitmaps = this.petalBitmaps;
      }
      // The array stays null until createParticles has run ensureBitmaps for this effect, and
      // until then no particles are drawn.
      if (bitmaps == null) {
        return;
      }
      for (Particle particle : particles) {
        // Only x sways, by up to swayAmplitude around the stored x; y is drawn as stored.
        float x = (float) Math.sin(this.time * particle.speed + particle.phase) * particle.swayAmplitude + particle.x;
        float diameter = particle.size * 2.0F;
        int kind = particle.kind;
        // Kind picks the size bucket, variant the style and colorIndex the color or tint, matching
        // the dimensions ensureBitmaps built.
        Bitmap bitmap = bitmaps[kind][particle.variant][particle.colorIndex];
        Paint bitmapPaint = this.bitmapPaint;
        // With particle alpha 0.9: 0.9 × 0.5 × 255 gives 114, and a maple leaf's extra factor of
        // 1.4 raises it to 160.
        bitmapPaint.setAlpha(RangesKt.coerceIn((int) (particle.alpha * kindAlphas[kind] * (this.effectType == 3 ? 1.4F : 1.0F) * 255), 0, 255));
        RectF rect = this.bitmapRect;
        float half = diameter / 2.0F;
        float y = particle.y;
        // The bitmap is scaled into a square of side 2 × size centered on the swayed point, then
        // rotated about that point by angle.
        rect.set(x - half, y - half, x + half, y + half);
        canvas.save();
        canvas.rotate(particle.angle, x, particle.y);
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
        canvas.restore();
      }
    }
  }

  @Override
  public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    this.updateBackgroundShaders();
    // Particles are built here only once per season; later size changes keep their positions and
    // only rebuild the background shaders.
    if (!this.particlesCreated && width > 0 && height > 0) {
      this.createParticles();
    }
  }
}
