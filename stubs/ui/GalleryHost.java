// Stand-in name used by the app's code for androidx.appcompat.app.AppCompatActivity (appcompat).
// h.k_2 (the app's activity base) extends it, so every app activity cast to GalleryHost is a real AppCompatActivity.
package ui;

public class GalleryHost extends androidx.appcompat.app.AppCompatActivity {
    public GalleryHost() {
        super();
    }
}
