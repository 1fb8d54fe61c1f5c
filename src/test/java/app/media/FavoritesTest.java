package app.media;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoritesTest {
    @Test
    public void toggleAddsRemovesAndStopsAtTwoHundred() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, PrefsKt.toggleFavorite(app, "content://a/1"));
        assertTrue(PrefsKt.getFavoritePhotos(app).contains("content://a/1"));
        assertEquals(0, PrefsKt.toggleFavorite(app, "content://a/1"));
        assertFalse(PrefsKt.getFavoritePhotos(app).contains("content://a/1"));
        for (int i = 0; i < 200; i++) {
            PrefsKt.toggleFavorite(app, "content://a/" + i);
        }
        assertEquals(-1, PrefsKt.toggleFavorite(app, "content://b/1"));
        assertEquals(200, PrefsKt.getFavoritePhotos(app).size());
    }
}
