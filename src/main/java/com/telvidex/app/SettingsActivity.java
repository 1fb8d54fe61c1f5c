package com.telvidex.app;

import androidx.appcompat.app.AppCompatActivity;
import app.media.AppUtils;
import app.media.PrefsKt;
import app.media.SettingsClickHandler;
import app.media.SettingsMenuClickListener;
import app.media.SignatureDigest;
import app.media.ActionClickListener;

import android.os.Bundle;


import java.util.Objects;

/**
 * 设置页。说明文字(settings_hint)按平台显示手机端或 TV 端的操作说明。
 */
public final class SettingsActivity extends AppCompatActivity {
	public static final int DEFAULT_SETTINGS_FLAG = 0;
	/// 显示版本类型的按钮, 手机端隐藏
	public android.widget.Button extraButton;
	
	/// 更新按钮上的版本类型显示文本
	/// 根据授权类型显示: 商用版 / 个人版 / 免费版。
	public final void updateEditionLabel() {
		if (extraButton != null) {
			String text;
			if (AppUtils.isPaidLicense(this)) {
				int type = PrefsKt.getActivatedType(this);
				String name = type == 1 ? "个人版（已激活）"
				: (type == 2 ? "商用版（已激活）" : "免费版");
				text = getString(R.string.settings_btn_edition_name, name);
			} else {
				text = getString(R.string.settings_btn_edition);
			}
			extraButton.setText(text);
		}
	}
	
	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.applyTvDensity(this, true);
		setContentView(R.layout.activity_settings);
		AppUtils.bindModeTabs(AppUtils.TAB_SETTINGS, this);
		android.widget.TextView hint = (android.widget.TextView) findViewById(R.id.settings_hint);
		if (hint != null) hint.setText(AppUtils.isTelevision(this) ? "操作提示：\n1、播放：左右切换，上下传图，确定设为精选。长按上下键切换相册。长按确定暂停。\n2、播放、照片墙、照片廊：按菜单键，设置该页面功能。"
			: "操作提示：\n1、播放：左右滑动切换，上滑传图，双击设为精选。点按暂停。\n2、播放、照片墙、照片廊：长按屏幕，设置该页面功能。");
		android.widget.Button bgmBtn = (android.widget.Button) findViewById(R.id.settings_btn_bgm);
		bgmBtn.setOnClickListener(new SettingsClickHandler(this, bgmBtn, 0));
		bgmBtn.setText(getString(PrefsKt.isBgmEnabled(this) ? R.string.settings_btn_bgm_on : R.string.settings_btn_bgm_off));
		android.widget.Button albumBtn = (android.widget.Button) findViewById(R.id.settings_btn_album_style);
		albumBtn.setOnClickListener(new SettingsClickHandler(this, albumBtn, 1));
		
		((android.widget.Button) findViewById(R.id.settings_btn_clean)).setOnClickListener(new SettingsMenuClickListener(this, 0));
		((android.widget.Button) findViewById(R.id.settings_btn_book)).setOnClickListener(new SettingsMenuClickListener(this, 1));
		
		extraButton = (android.widget.Button) findViewById(R.id.settings_btn_extra);
		if (AppUtils.isPhone(this)) {
			if (extraButton != null) {
				extraButton.setVisibility(android.view.View.GONE);
			}
		} else {
			if (extraButton != null) {
				extraButton.setOnClickListener(new SettingsMenuClickListener(this, 2));
			}
		}
		updateEditionLabel();
		
		// 激活状态查询
		android.widget.TextView statusView = (android.widget.TextView) findViewById(R.id.settings_status);
		android.widget.Button checkBtn = (android.widget.Button) findViewById(R.id.settings_btn_check_bind);
		checkBtn.setOnClickListener(new ActionClickListener(statusView, 3, this));
		((android.widget.Button) findViewById(R.id.settings_btn_close)).setOnClickListener(new SettingsMenuClickListener(this, 3));
		if (!AppUtils.hasFocusTabExtra(this)) findViewById(R.id.settings_btn_clean).requestFocus();
	}
	
	@Override public final void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		AppUtils.bindModeTabs(AppUtils.TAB_SETTINGS, this);
		if (!AppUtils.hasFocusTabExtra(this)) findViewById(R.id.settings_btn_clean).requestFocus();
	}
	
	@Override public final void onResume() {
		super.onResume();
		updateEditionLabel();
		String expected = SignatureDigest.encodedKey;
		int cached = SignatureDigest.cachedIndex;
		// cached 小于 0 表示尚未校验签名
		int signatureOk;
		if (cached >= 0) {
			if (SignatureDigest.cachedIndex == 1) {
				signatureOk = 1;
			} else {
				signatureOk = 0;
			}
		} else {
			signatureOk = 0;
			try {
				signatureOk = Objects.equals(SignatureDigest.getSigningDigest(this), SignatureDigest.encodedKey) ? 1 : 0;
			} catch (Exception e) {}
			SignatureDigest.cachedIndex = signatureOk;
		}
		// 签名校验通过且已激活时显示已激活徽章
		boolean licensedBadge = signatureOk != 0 && PrefsKt.getActivatedType(this) != 0;
		AppUtils.applyLicenseBadge(getWindow().getDecorView(), licensedBadge);
	}
}
