package app.media;

import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.telvidex.app.SettingsActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Settings' "album style": lists each album on a worker thread and shows, per album, how many photos and videos it
 * holds; "count again" reruns it (DialogClickHandler kind 1). The button stays disabled while it runs.
 */
public final class AlbumCountTask implements Function0<Unit> {
    public final int kind;
    public final Button button;
    public final SettingsActivity activity;
    public final ArrayList albums;
    /** The button's own label: kind 0 starts from Settings with it shown, kind 1 after the busy label was set. */
    public final CharSequence label;

    public AlbumCountTask(int kind, Button button, SettingsActivity activity, ArrayList albums) {
        this.kind = kind;
        this.button = button;
        this.activity = activity;
        this.albums = albums;
        if (kind == 0) {
            button.setTag(button.getText());
        }
        this.label = (CharSequence) button.getTag();
    }

    @Override
    public Unit invoke() {
        StringBuilder text = new StringBuilder();
        for (Object o : albums) {
            Album album = (Album) o;
            int photos = 0;
            int videos = 0;
            String error = null;
            try {
                for (Object item : MediaFormats.listMedia(activity, album)) {
                    if (((MediaItem) item).isVideo) {
                        videos++;
                    } else {
                        photos++;
                    }
                }
            } catch (Exception e) {
                error = "读取失败";
            }
            text.append(album.name).append("：")
                    .append(error != null ? error : photos + " 张照片，" + videos + " 个视频").append('\n');
        }
        activity.runOnUiThread(() -> {
            button.setEnabled(true);
            button.setText(label);
            if (activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity).setTitle("相册内容").setMessage(text.toString().trim())
                    .setPositiveButton("关闭", null)
                    .setNeutralButton("重新统计", new DialogClickHandler(activity, button, albums, 1))
                    .show();
        });
        return Unit.INSTANCE;
    }
}
