package com.telvidex.app;

import android.os.Bundle;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.media.CallbackClickListener;
import app.media.ActionTask;
import app.media.AppUtils;
import app.media.FocusHighlighter;
import app.media.WallModeLauncher;
import kotlin.concurrent.ThreadsKt;


/**
 * The photo-wall tab: two cards, the favourites wall (WallModeLauncher kind 0) and the classic
 * wall over the whole album (kind 1). The favourites card shows how many favourites there are.
 */
public final class WallActivity extends AppCompatActivity {
    public static int defaultFocusIndex = 0;

    private FrameLayout shineCard;
    private TextView shineSubtitle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTvDensity(this, true);
        ScrollView scroll = new ScrollView(this);
        scroll.setFillViewport(true);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(dp(16), dp(24), dp(16), dp(24));
        scroll.addView(column, new FrameLayout.LayoutParams(-1, -2));
        column.addView(getLayoutInflater().inflate(R.layout.view_mode_tabs, column, false));

        TextView hint = new TextView(this);
        hint.setText(AppUtils.isPhone(this) ? "点按卡片开始播放 · 播放时长按屏幕打开设置"
                : "选择一种照片墙，按确定键开始 · 播放时按菜单键打开设置");
        hint.setTextColor(getResources().getColor(R.color.text_hint, getTheme()));
        hint.setTextSize(16f);
        LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(-1, -2);
        hintLp.topMargin = dp(8);
        column.addView(hint, hintLp);

        LinearLayout row = new LinearLayout(this);
        row.setOrientation(AppUtils.isPhone(this) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        row.setClipChildren(false);
        row.setClipToPadding(false);
        row.setPadding(dp(8), dp(8), dp(8), dp(8));
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(-1, -2);
        rowLp.topMargin = dp(24);
        column.addView(row, rowLp);

        TextView[] texts = new TextView[2];
        shineCard = addCard(row, "精选照片墙", "精选照片", R.drawable.card_surface_slow_trio,
                R.drawable.card_surface_slow_trio_focus, new WallModeLauncher(this, 0), texts);
        shineSubtitle = texts[1];
        addCard(row, "经典照片墙", "整个相册的照片轮流上墙", R.drawable.card_surface_float_trio,
                R.drawable.card_surface_float_trio_focus, new WallModeLauncher(this, 1), texts);
        setContentView(scroll);
        AppUtils.bindModeTabs(AppUtils.TAB_WALL, this);
        if (!AppUtils.hasFocusTabExtra(this)) {
            shineCard.requestFocus();
        }
    }

    private FrameLayout addCard(LinearLayout row, String title, String subtitle, int normalRes, int focusRes,
                                WallModeLauncher launcher, TextView[] texts) {
        FrameLayout card = new FrameLayout(this);
        card.setBackgroundResource(R.drawable.card_bg);
        card.setFocusable(true);
        card.setClickable(true);
        card.setPadding(dp(8), dp(8), dp(8), dp(8));
        LinearLayout inner = new LinearLayout(this);
        inner.setOrientation(LinearLayout.VERTICAL);
        card.addView(inner, new FrameLayout.LayoutParams(-1, -2));
        ImageView badge = new ImageView(this);
        badge.setScaleType(ImageView.ScaleType.FIT_XY);
        badge.setImageResource(normalRes);
        inner.addView(badge, new LinearLayout.LayoutParams(-1, dp(150)));
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(22f);
        titleView.setTypeface(titleView.getTypeface(), android.graphics.Typeface.BOLD);
        titleView.setTextColor(getResources().getColor(R.color.card_title_unfocused, getTheme()));
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(-1, -2);
        titleLp.topMargin = dp(10);
        inner.addView(titleView, titleLp);
        TextView subView = new TextView(this);
        subView.setText(subtitle);
        subView.setGravity(Gravity.CENTER);
        subView.setTextSize(16f);
        subView.setTextColor(getResources().getColor(R.color.card_subtitle_unfocused, getTheme()));
        LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(-1, -2);
        subLp.topMargin = dp(4);
        subLp.bottomMargin = dp(6);
        inner.addView(subView, subLp);
        boolean vertical = row.getOrientation() == LinearLayout.VERTICAL;
        LinearLayout.LayoutParams lp = vertical ? new LinearLayout.LayoutParams(-1, -2)
                : new LinearLayout.LayoutParams(0, -2, 1f);
        if (row.getChildCount() > 0) {
            if (vertical) {
                lp.topMargin = dp(20);
            } else {
                lp.leftMargin = dp(20);
            }
        }
        row.addView(card, lp);
        card.setOnFocusChangeListener(new FocusHighlighter(card, badge, focusRes, normalRes, titleView, subView, this, 1));
        card.setOnClickListener(new CallbackClickListener(launcher, 2));
        texts[0] = titleView;
        texts[1] = subView;
        return card;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        AppUtils.bindModeTabs(AppUtils.TAB_WALL, this);
        if (!AppUtils.hasFocusTabExtra(this) && shineCard != null) {
            shineCard.requestFocus();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The favourites are counted off the UI thread (content uris are queried)
        ThreadsKt.thread(true, false, null, null, -1, new ActionTask(this, shineSubtitle, "精选照片", 1));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
