package app.media;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvidex.app.FolderPickerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailAdder implements Runnable {
    public final int index;
    public final FolderPickerActivity activity;
    public final Bitmap bitmap;
    public final int size;
    public final int gap;

    public ThumbnailAdder(
        final int $index, final FolderPickerActivity $activity, final Bitmap $bitmap, final int $size, final int $gap
    ) {
        this.index = $index;
        this.activity = $activity;
        this.bitmap = $bitmap;
        this.size = $size;
        this.gap = $gap;
    }

    @Override
    public final void run() {
        int index = this.index;
        FolderPickerActivity this$0 = this.activity;
        Bitmap bitmap = this.bitmap;
        int size = this.size;
        int gap = this.gap;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // A newer load has started; drop thumbnails from the stale one
        if (index != this$0.loadId)
            return;
        if (bitmap != null) {
            ImageView iv = new ImageView(this$0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMarginEnd(gap);
            iv.setLayoutParams(lp);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setBackgroundResource(2131230806);
            iv.setImageBitmap(bitmap);
            ViewGroup viewGroup = this$0.thumbRow;
            if (viewGroup != null) {
                viewGroup.addView(iv);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("thumbRow");
                throw null;
            }
        }
        TextView v = new TextView(this$0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMarginEnd(gap);
        v.setLayoutParams(lp);
        v.setBackgroundResource(2131230806);
        v.setGravity(Gravity.CENTER);
        v.setText("🎬");
        v.setTextSize(28.0f);
        ViewGroup viewGroup = this$0.thumbRow;
        if (viewGroup != null) {
            viewGroup.addView(v);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("thumbRow");
            throw null;
        }
    }
}
