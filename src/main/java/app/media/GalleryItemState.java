/*
 * Pooled by GalleryFlowView and overwritten each frame; alpha holds the edge fade.
 */
package app.media;

/** 画廊中单个可见项的绘制参数。 */
public final class GalleryItemState {

    public float centerX;
    public float scale;
    public float distance;
    public int index;
    public float alpha;
}
