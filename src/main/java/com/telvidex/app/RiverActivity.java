package com.telvidex.app;

import androidx.appcompat.app.AppCompatActivity;
import app.media.AppUtils;
import app.media.NavigationAction;
import app.media.CallbackClickListener;
import app.media.FocusHighlighter;
import app.media.PrefsKt;
import app.media.SignatureDigest;


import android.content.Intent;
import android.os.Bundle;


import java.util.Objects;
import kotlin.jvm.functions.Function0;

public final class RiverActivity extends AppCompatActivity {
	public static final int DEFAULT_RIVER_FLAG = 0;
	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.applyTvDensity(this, true);
		setContentView(R.layout.activity_river);
		// 手机端隐藏提示文字
		if (AppUtils.isPhone(this)) {
			((android.widget.TextView) findViewById(R.id.river_hint)).setVisibility(android.view.View.GONE);
		}
		AppUtils.bindModeTabs(AppUtils.TAB_RIVER, this);
		// 三张模式卡片
		bindCard(R.id.river_card_float, R.id.river_card_float_badge, R.id.river_card_float_badge_text, R.id.river_card_float_title, R.drawable.card_surface_float_trio, R.drawable.card_surface_float_trio_focus, new NavigationAction(this, 0));
		bindCard(R.id.river_card_tv, R.id.river_card_tv_badge, R.id.river_card_tv_badge_text, R.id.river_card_tv_title, R.drawable.card_surface_tv_trio, R.drawable.card_surface_tv_trio_focus, new NavigationAction(this, 1));
		bindCard(R.id.river_card_frame, R.id.river_card_frame_badge, R.id.river_card_frame_badge_text, R.id.river_card_frame_title, R.drawable.card_surface_slow_trio, R.drawable.card_surface_slow_trio_focus, new NavigationAction(this, 2));
		if (!AppUtils.hasFocusTabExtra(this)) {
			findViewById(R.id.river_card_float).requestFocus();
		}
	}
	
	/** 绑定一张卡片的焦点与点击 */
	public final void bindCard(int rootId, int badgeId, int badgeTextId, int titleId, int normalRes, int focusRes, Function0 action) {
		android.widget.FrameLayout root = (android.widget.FrameLayout) findViewById(rootId);
		android.widget.ImageView badge = (android.widget.ImageView) findViewById(badgeId);
		android.widget.TextView badgeText = (android.widget.TextView) findViewById(badgeTextId);
		android.widget.TextView title = (android.widget.TextView) findViewById(titleId);
		root.setOnFocusChangeListener(new FocusHighlighter(root, badge, focusRes, normalRes, badgeText, title, this, 0));
		root.setOnClickListener(new CallbackClickListener(action, 0));
	}
	
	@Override public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		AppUtils.bindModeTabs(AppUtils.TAB_RIVER, this);
		if (!AppUtils.hasFocusTabExtra(this)) {
			findViewById(R.id.river_card_float).requestFocus();
		}
	}
	
	@Override public final void onResume() {
		super.onResume();
		// 已授权时卡片文字显示"不限时"
		boolean licensed = AppUtils.isLicensedOrTv(this);
		((android.widget.TextView) findViewById(R.id.river_card_tv_title)).setText("照片从银幕深处飞来 · " + (licensed ? "不限时" : "每日免费 1 分钟"));
		((android.widget.TextView) findViewById(R.id.river_card_frame_title)).setText("碰碰撞撞 · 闪光换新 · " + (licensed ? "不限时" : "每日免费 1 分钟"));
		((android.widget.TextView) findViewById(R.id.river_card_float_title)).setText("相框长廊 · 缓缓流动 · " + (licensed ? "不限时" : "每日免费 1 分钟"));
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
