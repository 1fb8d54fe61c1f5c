package com.telvidex.app;

import androidx.appcompat.app.AppCompatActivity;
import app.media.AppUtils;
import app.media.FocusRequester;
import app.media.PrivacyGateClickListener;

import android.os.Bundle;


/**
 * 隐私授权页。
 */
public final class PrivacyGateActivity extends AppCompatActivity {
	public static final int DEFAULT_FLAG = 0;
	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.applyTvDensity(this, true);
		setContentView(R.layout.activity_privacy_gate);
		((android.widget.TextView) findViewById(R.id.gate_body)).setText("感谢您使用留驻™电视相册。在开始使用前，请阅读并理解《用户协议》和《隐私政策》。\n\n核心要点：\n· 您的照片和视频只保存在您自己的设备上，只在本机播放，不上传、不收集；\n· 本应用没有账号体系、没有广告、不含任何统计或追踪组件；\n· 仅激活验证、检查更新等少数场景需要联网，不携带任何个人信息；\n· 应用申请的权限均为实现功能所必需，详见《隐私政策》权限说明。\n\n点击「同意并继续」即表示您已阅读并同意上述协议；如不同意，很遗憾本应用将无法为您提供服务。");
		android.widget.Button agree = (android.widget.Button) findViewById(R.id.gate_agree);
		agree.setOnClickListener(new PrivacyGateClickListener(this, 3));
		((android.widget.Button) findViewById(R.id.gate_user_agreement)).setOnClickListener(new PrivacyGateClickListener(this, 1));
		((android.widget.Button) findViewById(R.id.gate_privacy_policy)).setOnClickListener(new PrivacyGateClickListener(this, 0));
		android.widget.Button refuse = (android.widget.Button) findViewById(R.id.gate_refuse);
		refuse.setOnClickListener(new PrivacyGateClickListener(this, 2));
		refuse.post(new FocusRequester(refuse, 1));
	}
}
