/*
 * Builds the About screen: an activation button, a version line, optional share and delete
 * buttons, two QR images and a promo image loaded with Coil, and phone-only tap targets, captions
 * and text widths. Each AboutClickListener gets this activity and an index from 0 to 3 that tells
 * the controls apart. Remote image URLs carry a query value that changes hourly. On each resume, a
 * signing-digest check is cached in a static field and combined with the stored activation type to
 * set the license badge.
 */
package com.telvidex.app;


import androidx.appcompat.app.AppCompatActivity;
import app.media.AboutClickListener;
import app.media.AboutLinkClickListener;
import app.media.ActionFunction;
import app.media.AppUtils;
import app.media.SignatureDigest;
import app.media.PrefsKt;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;




import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class AboutActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTvDensity(this, true);
        setContentView(R.layout.activity_about);
        AppUtils.bindModeTabs(AppUtils.TAB_ABOUT, this);
        Button btnActivate = (Button) findViewById(R.id.btn_about_activate);
        // On phones the activate button gets a longer label and 14sp text; other devices keep the
        // layout's text.
        if (AppUtils.isPhone(this)) {
            btnActivate.setText("已有激活码（输码去水印）");
            btnActivate.setTextSize(14.0f);
        }
        btnActivate.setOnClickListener(new AboutClickListener(this, 0));
        String version = "unknown";
        // versionName comes from this package's own PackageInfo; if the lookup throws
        // NameNotFoundException, the text stays "unknown".
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        TextView tvVer = (TextView) findViewById(R.id.tv_about_version);
        tvVer.setText("版本：v" + version + "　蜀ICP备12345678号-1");
        tvVer.setOnClickListener(new AboutClickListener(this, 1));
        Button shareBtn = (Button) findViewById(R.id.shareBtn);
        // Only shareBtn and deleteBtn are null-checked, so a layout without them still works; the
        // other views are used unchecked.
        if (shareBtn != null) {
            shareBtn.setOnClickListener(new AboutClickListener(this, 2));
        }
        Button deleteBtn = (Button) findViewById(R.id.deleteBtn);
        if (deleteBtn != null) {
            deleteBtn.setOnClickListener(new AboutClickListener(this, 3));
        }
        ImageView ivQr = (ImageView) findViewById(R.id.iv_about_qr);
        // Dividing the current time in milliseconds by 3,600,000 gives whole hours, so the URL
        // changes once an hour; for example 7,250,000 ms gives t=2.
        String imgUrl = "http://www.album-site.example/store-qr.png?t=" + System.currentTimeMillis() / 3600000;
        ImageLoader qrLoader = Coil.imageLoader(ivQr.getContext());
        ImageRequest.Builder qrRequest = new ImageRequest.Builder(ivQr.getContext());
        qrRequest.data(imgUrl);
        qrRequest.target(ivQr);
        // The same bundled drawable is shown while loading and when the request fails.
        qrRequest.placeholder(R.drawable.qr_black_26);
        qrRequest.error(R.drawable.qr_black_26);
        qrLoader.enqueue(qrRequest.build());
        ((ImageView) findViewById(R.id.iv_about_store_qr)).setImageResource(R.drawable.ali_store_qr);
        if (AppUtils.isPhone(this)) {
            // One ActionFunction is shared by both QR listeners, which differ only in the index 0
            // or 1.
            ActionFunction open = new ActionFunction(0, this);
            ((ImageView) findViewById(R.id.iv_about_qr)).setOnClickListener(new AboutLinkClickListener(open, 0));
            ((ImageView) findViewById(R.id.iv_about_store_qr)).setOnClickListener(new AboutLinkClickListener(open, 1));
            ((TextView) findViewById(R.id.tv_about_qr_caption)).setText("购买永久版激活码\n购买软件U盘\n点二维码打开淘宝店");
            ((TextView) findViewById(R.id.tv_about_store_caption)).setText("下载免费版\n点二维码打开官网");
            TextView tvContact = (TextView) findViewById(R.id.tv_about_contact);
            if (tvContact != null) {
                Linkify.addLinks(tvContact, Linkify.WEB_URLS);
                tvContact.setLinksClickable(true);
            }
        }
        ImageView ivPromo = (ImageView) findViewById(R.id.iv_about_promo);
        // Loaded like the QR image with the same hourly value, but with no placeholder or error
        // drawable.
        String promoUrl = "https://www.album-site.example/promotion.png?t=" + System.currentTimeMillis() / 3600000;
        ImageLoader promoLoader = Coil.imageLoader(ivPromo.getContext());
        ImageRequest.Builder promoRequest = new ImageRequest.Builder(ivPromo.getContext());
        promoRequest.data(promoUrl);
        promoRequest.target(ivPromo);
        promoLoader.enqueue(promoRequest.build());
        if (AppUtils.isPhone(this)) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float dp = dm.widthPixels / dm.density;
            // The width is the screen width in dp minus 536, clamped to 480–760 dp. For example, a
            // 1200 dp screen gives 664 dp, which is 1328 px at density 2. Any screen narrower than
            // 1016 dp gets 480 dp.
            float w = RangesKt.coerceIn(((dp - 96.0f) - 40.0f) - 400.0f, 480.0f, 760.0f);
            int px = (int) (w * dm.density);
            for (Object viewId : CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.id.tv_about_desc), Integer.valueOf(R.id.tv_about_desc2), Integer.valueOf(R.id.tv_about_contact)})) {
                TextView tv = (TextView) findViewById(((Number) viewId).intValue());
                if (tv != null) {
                    ViewGroup.LayoutParams lp = tv.getLayoutParams();
                    lp.width = px;
                    tv.setLayoutParams(lp);
                }
            }
        }
        // The activate button takes focus unless the starting intent carries focus_tab set to
        // true.
        if (!getIntent().getBooleanExtra("focus_tab", false)) {
            ((Button) findViewById(R.id.btn_about_activate)).requestFocus();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets later getIntent calls see its extras instead of the ones
        // from launch.
        setIntent(intent);
        AppUtils.bindModeTabs(AppUtils.TAB_ABOUT, this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // cachedResult 小于 0 表示尚未校验；校验后缓存为 1（通过）或 0
        boolean valid;
        // cachedIndex is static, so while no code resets it below 0, the digest comparison runs
        // once per process and later resumes reuse the stored 0 or 1.
        if (SignatureDigest.cachedIndex >= 0) {
            valid = SignatureDigest.cachedIndex == 1;
        } else {
            int result = 0;
            try {
                result = Objects.equals(SignatureDigest.getSigningDigest(this), SignatureDigest.encodedKey) ? 1 : 0;
            } catch (Exception e) {
            }
            SignatureDigest.cachedIndex = result;
            valid = result != 0;
        }
        // The badge flag is true only when the digest matched and the stored activation type is
        // nonzero.
        AppUtils.applyLicenseBadge(getWindow().getDecorView(), valid && PrefsKt.getActivatedType(this) != 0);
    }
}
