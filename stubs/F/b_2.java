// Stand-in name used by the app's code for small androidx.core / android outlines (core):
// e = AudioTrack.write(buf,off,len,WRITE_NON_BLOCKING); i/w/y = ContextCompat.checkSelfPermission for
// READ_MEDIA_IMAGES / READ_EXTERNAL_STORAGE / WRITE_EXTERNAL_STORAGE; p = ActivityCompat.requestPermissions(act, perms, 2).
package F;

import android.app.Activity;
import android.content.Context;
import android.media.AudioTrack;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class b_2 {
    private b_2() {
    }

    public static int e(AudioTrack track, byte[] buffer, int offset, int size) {
        return track.write(buffer, offset, size, AudioTrack.WRITE_NON_BLOCKING);
    }

    public static int i(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES");
    }

    public static int w(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
    }

    public static int y(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static void p(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 2);
    }
}
