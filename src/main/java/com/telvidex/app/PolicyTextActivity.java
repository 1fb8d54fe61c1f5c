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
import android.widget.ScrollView;
import android.widget.TextView;


/**
 * 《用户协议》或《隐私政策》全文页：extra kind = agreement | privacy。
 */
public final class PolicyTextActivity extends AppCompatActivity {
    public static final int defaultCode = 0;
    public static final int DEFAULT_INDEX = 0;

    static final String AGREEMENT = "用户协议\n\n"
            + "1. 本应用用于在电视和手机上播放您自己设备中的照片、视频和音乐。\n"
            + "2. 您对所播放内容的来源与合法性负责；本应用不提供任何内容。\n"
            + "3. 免费版的部分功能（多相册、画廊、照片墙全时长、手机互传等）有使用限制，激活后解除。\n"
            + "4. 激活码与本机绑定，请妥善保管。\n"
            + "5. 本应用按现状提供，我们会尽力修复问题，但不对因设备或存储介质故障造成的数据损失负责。";
    static final String PRIVACY = "隐私政策\n\n"
            + "1. 您的照片和视频只保存在您自己的设备上，只在本机播放，不上传、不收集。\n"
            + "2. 本应用没有账号体系、没有广告、不含任何统计或追踪组件。\n"
            + "3. 仅激活验证、检查更新时联网，只发送激活码、机器码和版本号，不携带任何个人信息。\n"
            + "4. 权限说明：读取照片/视频/音乐用于播放相册与背景音乐；网络用于局域网互传、共享盘与激活；"
            + "通知用于提示传输状态。\n"
            + "5. 运行与崩溃记录只写在本应用自己的文件夹里，可在 设置 → 崩溃记录 中查看和清除。";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTvDensity(this, true);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.rgb(27, 31, 36));
        ScrollView scroll = new ScrollView(this);
        TextView text = new TextView(this);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18f);
        text.setText("agreement".equals(getIntent().getStringExtra("kind")) ? AGREEMENT : PRIVACY);
        scroll.addView(text);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new ClickHandler(3, this));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(close, lp);
        setContentView(root);
        close.post(new FocusRequester(close, 0));
    }
}
