/*
 * Maps sample indices and times of one media track to byte positions, using flattened copies of
 * the MP4 chunk offset, sample-to-chunk, sample size and time-to-sample tables. locateSample turns
 * a sample index into a chunk and a place within it, sampleOffset and sampleRange build byte
 * offsets and sizes on top of that, and sampleIndexAt goes the other way from a time in
 * microseconds.
 */
package app.media;

import kotlin.Triple;
import kotlin.ranges.RangesKt;

public final class SampleTable {
    public final String trackName;
    public final int timescale;
    public final long duration;
    public final int trackType;
    public final int sampleCount;
    public final int channelCount;
    public final int sampleTotal;
    public final int fixedSampleSize;
    /**
     * Per-sample sizes in bytes, read only when fixedSampleSize is zero or less.
     */
    public final int[] sampleSizes;
    public final long[] chunkOffsets;
    /**
     * Flattened in groups of three; the first two of each group are the 1-based first chunk and
     * the samples per chunk.
     */
    public final int[] sampleToChunkEntries;
    /**
     * Flattened pairs of sample count and per-sample duration in timescale ticks.
     */
    public final long[] sttsEntries;

    public SampleTable(String trackName, boolean hasVideo, int timescale, long duration, int trackType, int sampleCount, int channelCount, int sampleTotal, int fixedSampleSize, int[] sampleSizes, long[] chunkOffsets, int[] sampleToChunkEntries, long[] sttsEntries) {
        this.trackName = trackName;
        this.timescale = timescale;
        this.duration = duration;
        this.trackType = trackType;
        this.sampleCount = sampleCount;
        this.channelCount = channelCount;
        this.sampleTotal = sampleTotal;
        this.fixedSampleSize = fixedSampleSize;
        this.sampleSizes = sampleSizes;
        this.chunkOffsets = chunkOffsets;
        this.sampleToChunkEntries = sampleToChunkEntries;
        this.sttsEntries = sttsEntries;
    }

    // walks the stsc entries; result holds (chunk index, index within chunk, samples per chunk)
    public final Triple locateSample(int sampleIndex) {
        try {
            int accumulated = 0;
            for (int i = 0; i < this.sampleToChunkEntries.length / 3; i++) {
                int base = i * 3;
                int firstChunk = this.sampleToChunkEntries[base];
                int samplesPerChunk = this.sampleToChunkEntries[base + 1];
                if (samplesPerChunk > 0) {
                    // The last entry runs through the last chunk. Example: entries (1,4) and (3,2)
                    // over 5 chunks cover 8 and then 6 samples; sample 9 lands in the second entry
                    // at offset 1, giving chunk 2, index 1, 2 per chunk.
                    int nextEntryChunk = (i + 1 < this.sampleToChunkEntries.length / 3)
                            ? this.sampleToChunkEntries[(i + 1) * 3]
                            : this.chunkOffsets.length + 1;
                    int entrySampleCount = (nextEntryChunk - firstChunk) * samplesPerChunk;
                    if (sampleIndex < accumulated + entrySampleCount) {
                        int offset = sampleIndex - accumulated;
                        return new Triple((firstChunk - 1) + (offset / samplesPerChunk), offset % samplesPerChunk, samplesPerChunk);
                    }
                    accumulated += entrySampleCount;
                } else {
                    // A zero or negative count would break the division below, so it is reported
                    // as a parse error.
                    throw new Mp4ParseException("stsc 段样本数异常", 0);
                }
            }
            throw new IndexOutOfBoundsException("样本 " + sampleIndex + " 超出样本表");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the sample's byte offset, the bytes from it to the end of its chunk, and how many
     * samples that span holds. Example: index 1 of a 2-sample chunk with fixed size 100 gives a
     * 100-byte span of 1 sample.
     */
    public final long[] sampleRange(int sampleIndex) {
        Triple chunk = locateSample(sampleIndex);
        int chunkOffset = ((Number) chunk.getSecond()).intValue();
        int offsetPadding = ((Number) chunk.getThird()).intValue() - chunkOffset;
        int sampleSizeValue;
        if (this.fixedSampleSize > 0) {
            sampleSizeValue = offsetPadding * this.fixedSampleSize;
        } else {
            sampleSizeValue = 0;
            for (int i = sampleIndex; i < sampleIndex + offsetPadding; i++) {
                sampleSizeValue += this.sampleSizes[i];
            }
        }
        return new long[]{sampleOffset(sampleIndex), (long) sampleSizeValue, (long) offsetPadding};
    }

    /**
     * Adds the sizes of earlier samples in the same chunk to the chunk's offset; with fixed size
     * 100, the second sample of a chunk at 5000 starts at 5100. Throws for an index outside 0 to
     * sampleTotal - 1.
     */
    private long sampleOffset(int sampleIndex) {
        if (sampleIndex < 0 || sampleIndex >= this.sampleTotal) {
            throw new IndexOutOfBoundsException("样本 " + sampleIndex);
        }
        Triple location = locateSample(sampleIndex);
        int chunkIndex = ((Number) location.getFirst()).intValue();
        int indexInChunk = ((Number) location.getSecond()).intValue();
        long offset = this.chunkOffsets[chunkIndex];
        if (this.fixedSampleSize > 0) {
            return (long) indexInChunk * this.fixedSampleSize + offset;
        }
        for (int prior = sampleIndex - indexInChunk; prior < sampleIndex; prior++) {
            offset += this.sampleSizes[prior];
        }
        return offset;
    }

    /**
     * Walks the stts runs in ticks. Example: with timescale 90000, 1,500,000 us is 135000 ticks,
     * and a first run of 100 samples of 3000 ticks puts it at sample 45.
     */
    public final int sampleIndexAt(long timestamp) {
        // microseconds to track timescale units
        long jLongValue = (this.timescale * timestamp) / 1000000;
        long accumulatedSamples = 0;
        long results = 0;
        for (int i = 0; i < this.sttsEntries.length / 2; i++) {
            int base = i * 2;
            long sampleCount = this.sttsEntries[base];
            long sampleDuration = this.sttsEntries[base + 1];
            // A non-positive duration ends the walk, which then falls through to the last sample.
            if (sampleDuration <= 0) {
                break;
            }
            long nextAccumulated = accumulatedSamples + (sampleCount * sampleDuration);
            if (jLongValue < nextAccumulated) {
                return RangesKt.coerceIn((int) (((jLongValue - accumulatedSamples) / sampleDuration) + results), 0, this.sampleTotal - 1);
            }
            results += sampleCount;
            accumulatedSamples = nextAccumulated;
        }
        // Times past all runs map to the last sample, or to 0 for an empty track.
        int lastIndex = this.sampleTotal - 1;
        return lastIndex >= 0 ? lastIndex : 0;
    }

    // lets the parse exception pass without being declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
