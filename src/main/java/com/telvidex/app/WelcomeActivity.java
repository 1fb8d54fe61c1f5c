package com.telvidex.app;

import androidx.appcompat.app.AppCompatActivity;
import app.media.AppUtils;
import app.media.ClickHandler;
import app.media.FocusRequester;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * 首次启动的欢迎页：「开始使用」记下 welcome_shown 并进入首页。
 */
public final class WelcomeActivity extends AppCompatActivity {
    public static final int defaultRequestCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTvDensity(this, true);
        int pad = (int) (32 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.rgb(27, 31, 36));
        TextView title = new TextView(this);
        title.setText("欢迎使用电视相册");
        title.setTextColor(Color.WHITE);
        title.setTextSize(30f);
        root.addView(title);
        TextView body = new TextView(this);
        body.setText(AppUtils.isPhone(this)
                ? "选择手机里的相册文件夹，即可全屏轮播照片和视频。"
                : "插入存有照片的U盘，在首页选择相册文件夹，即可在电视上轮播照片和视频。\n用遥控器方向键移动焦点，确定键进入。");
        body.setTextColor(Color.rgb(220, 220, 220));
        body.setTextSize(18f);
        body.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(body);
        Button start = new Button(this);
        start.setText("开始使用");
        start.setOnClickListener(new ClickHandler(6, this));
        root.addView(start);
        setContentView(root);
        start.post(new FocusRequester(start, 2));
    }
}
