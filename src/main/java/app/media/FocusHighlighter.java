/*
 * Gives a card visual feedback as focus enters or leaves it. The frame scales up slightly, the
 * image switches between two drawable resources, and the title and subtitle colours change. The
 * two modes differ only in the host type they cast to and in how the focused subtitle colour is
 * written. Both modes read the unfocused colours from the host's resources.
 */
package app.media;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.telvidex.app.R;
import com.telvidex.app.RiverActivity;
import com.telvidex.app.WallActivity;
import kotlin.jvm.internal.Intrinsics;


// 焦点变化时缩放卡片、切换图片并改变文字颜色；mode 0 用于 RiverActivity，其他用于 WallActivity
public final class FocusHighlighter implements View.OnFocusChangeListener {
    public final FrameLayout frame;
    public final ImageView imageView;
    public final int focusedResId;
    public final int unfocusedResId;
    public final TextView titleView;
    public final TextView subtitleView;
    public final int mode;
    public final AppCompatActivity host;

    public FocusHighlighter(FrameLayout frame, ImageView imageView, int focusedResId, int unfocusedResId, TextView titleView, TextView subtitleView, AppCompatActivity host, int mode) {
        this.mode = mode;
        this.frame = frame;
        this.imageView = imageView;
        this.focusedResId = focusedResId;
        this.unfocusedResId = unfocusedResId;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.host = host;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        FrameLayout frame = this.frame;
        ImageView imageView = this.imageView;
        int focusedResId = this.focusedResId;
        int unfocusedResId = this.unfocusedResId;
        TextView titleView = this.titleView;
        TextView subtitleView = this.subtitleView;
        switch (mode) {
            case 0: {

                // In mode 0 the host must be a RiverActivity, and in any other mode a
                // WallActivity; a mismatch throws ClassCastException here on the first focus
                // change.
                RiverActivity activity = (RiverActivity) host;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Cancelling first stops any scale animation still running from the previous focus
                // change before the new one starts, so quick focus moves end at the size for the
                // latest state.
                frame.animate().cancel();
                // A focused card grows to 103% on both axes in 120 ms, and losing focus animates
                // it back to 100%.
                frame.animate().scaleX(hasFocus ? 1.03f : 1.0f).scaleY(hasFocus ? 1.03f : 1.0f).setDuration(120L).start();
                imageView.setImageResource(hasFocus ? focusedResId : unfocusedResId);
                if (hasFocus) {
                    titleView.setTextColor(Color.WHITE);
                    // Here the focused subtitle colour is a packed ARGB int, while the other mode
                    // parses a hex string.
                    subtitleView.setTextColor(-465969);
                } else {
                    // Unfocused colours are resolved from resources through ContextCompat, so they
                    // follow the resource values rather than constants in code.
                    titleView.setTextColor(ContextCompat.getColor(activity, R.color.card_title_unfocused));
                    subtitleView.setTextColor(ContextCompat.getColor(activity, R.color.card_subtitle_unfocused));
                }
                return;
            }
            default: {
                WallActivity activity = (WallActivity) host;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                frame.animate().cancel();
                frame.animate().scaleX(hasFocus ? 1.03f : 1.0f).scaleY(hasFocus ? 1.03f : 1.0f).setDuration(120L).start();
                imageView.setImageResource(hasFocus ? focusedResId : unfocusedResId);
                if (hasFocus) {
                    titleView.setTextColor(Color.WHITE);
                    subtitleView.setTextColor(Color.parseColor("#F8E3CF"));
                } else {
                    titleView.setTextColor(ContextCompat.getColor(activity, R.color.card_title_unfocused));
                    subtitleView.setTextColor(ContextCompat.getColor(activity, R.color.card_subtitle_unfocused));
                }
                return;
            }
        }
    }
}
