// Stand-in name used by the app's code for media3's androidx.media3.extractor.mkv.EbmlProcessor (media3-extractor).
package C2;

public interface r_2 extends androidx.media3.extractor.mkv.EbmlProcessor {
}
