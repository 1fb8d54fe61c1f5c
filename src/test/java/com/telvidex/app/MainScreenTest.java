package com.telvidex.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.media.PrefsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static void pastFirstStart() {
        PrefsKt.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("privacy_accepted", true).putBoolean("welcome_shown", true).commit();
    }

    @Test
    public void firstStartGoesThroughGateAndWelcomeToMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent gate = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyGateActivity.class.getName(), gate.getComponent().getClassName());
        PrivacyGateActivity gateActivity = Robolectric.buildActivity(PrivacyGateActivity.class, gate).setup().get();
        gateActivity.findViewById(R.id.gate_agree).performClick();
        Intent welcome = shadowOf(gateActivity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(PrefsKt.getPrefs(gateActivity).getBoolean("privacy_accepted", false));
    }

    @Test
    public void mainScreenShowsItsButtonsAndStatus() {
        pastFirstStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(2131361882).getVisibility());
        assertTrue(((Button) main.findViewById(2131361882)).getText().length() > 0);
        assertTrue(((Button) main.findViewById(2131361883)).getText().length() > 0);
        assertTrue(((Button) main.findViewById(2131361880)).getText().length() > 0);
        assertTrue(((TextView) main.findViewById(2131362084)).getText().length() > 0);
    }

    @Test
    public void startPlaybackWithoutAlbumToastsAndOpensNoPlayer() {
        pastFirstStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(2131361883).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("相册"));
    }
}
