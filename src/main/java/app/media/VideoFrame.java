package app.media;

/** One MJPEG frame of an old-camera movie: the JPEG bytes at offset/length in data, shown at timeMs. */
public final class VideoFrame {
    public final int generation;
    public final long timeMs;
    public final byte[] data;
    public final int offset;
    public final int length;

    public VideoFrame(int generation, long timeMs, byte[] data, int offset, int length) {
        this.generation = generation;
        this.timeMs = timeMs;
        this.data = data;
        this.offset = offset;
        this.length = length;
    }
}
