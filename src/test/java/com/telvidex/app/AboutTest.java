package com.telvidex.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import coil.Coil;
import coil.EventListener;
import coil.ImageLoader;
import coil.request.ErrorResult;
import coil.request.ImageRequest;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About screen (tab 4): version line, activation and policy buttons, QR images without a network. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AboutTest {
    private final List<String> requested = new CopyOnWriteArrayList<>();
    private final List<Object> failed = new CopyOnWriteArrayList<>();

    /** No test reaches the image addresses the screen names: every HTTP request fails as with no network. */
    @Before
    public void noNetwork() {
        OkHttpClient noNetwork = new OkHttpClient.Builder().addInterceptor(chain -> {
            requested.add(chain.request().url().toString());
            throw new IOException("network absent");
        }).build();
        Coil.setImageLoader(new ImageLoader.Builder(RuntimeEnvironment.getApplication()).okHttpClient(noNetwork)
                .eventListener(new EventListener() {
                    @Override
                    public void onError(ImageRequest request, ErrorResult result) {
                        failed.add(request.getData());
                    }
                }).build());
    }

    @After
    public void resetImageLoader() {
        Coil.reset();
    }

    private static AboutActivity open() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent clickAndNext(AboutActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void versionLineAndButtonsOpenActivationPoliciesAndRegistrationPage() {
        AboutActivity activity = open();
        assertTrue(((TextView) activity.findViewById(R.id.tv_about_version)).getText().toString().startsWith("版本：v"));
        assertEquals(ActivationActivity.class.getName(),
                clickAndNext(activity, R.id.btn_about_activate).getComponent().getClassName());
        Intent privacy = clickAndNext(activity, R.id.shareBtn);
        assertEquals(PolicyTextActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy", privacy.getStringExtra("kind"));
        assertEquals("agreement", clickAndNext(activity, R.id.deleteBtn).getStringExtra("kind"));
        Intent page = clickAndNext(activity, R.id.tv_about_version);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("beian.miit.gov.cn", page.getData().getHost());
        // Licence badge as on the main screen: hidden while unlicensed
        assertEquals(View.GONE, activity.findViewById(R.id.license_badge).getVisibility());
    }

    @Test
    public void versionLineShowsToastWhenNoBrowserCanOpenThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutActivity activity = open();
        activity.findViewById(R.id.tv_about_version).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("beian.miit.gov.cn"));
    }

    @Test
    public void qrImagesKeepTheirPlaceholderWhenTheNetworkIsAbsent() throws Exception {
        AboutActivity activity = open();
        long end = System.currentTimeMillis() + 10000;
        while (failed.size() < 2) {
            assertTrue("image requests did not finish", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(requested.toString(), requested.stream().anyMatch(u -> u.contains("store-qr.png")));
        assertTrue(requested.toString(), requested.stream().anyMatch(u -> u.contains("promotion.png")));
        Drawable qr = ((ImageView) activity.findViewById(R.id.iv_about_qr)).getDrawable();
        assertEquals(R.drawable.qr_black_26, shadowOf(qr).getCreatedFromResId());
        Drawable store = ((ImageView) activity.findViewById(R.id.iv_about_store_qr)).getDrawable();
        assertEquals(R.drawable.ali_store_qr, shadowOf(store).getCreatedFromResId());
        assertNull(((ImageView) activity.findViewById(R.id.iv_about_promo)).getDrawable());
    }
}
