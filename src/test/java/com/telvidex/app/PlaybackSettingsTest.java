package com.telvidex.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.media.AppUtils;
import app.media.PrefsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The playback / wall settings dialog (AppUtils.showPlaybackSettings) as the player and the walls open it: each button
 * cycles its setting and relabels itself; closing the dialog hands the change mask to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlaybackSettingsTest {
    private SettingsActivity host;
    private SharedPreferences prefs;
    private final List<Integer> masks = new ArrayList<>();
    private final Function1<Integer, Unit> onDone = mask -> {
        masks.add(mask);
        return Unit.INSTANCE;
    };

    @Before
    public void setUp() {
        prefs = PrefsKt.getPrefs(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("privacy_accepted", true).putBoolean("welcome_shown", true).commit();
        host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void collect(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<Button> buttons(Dialog dialog) {
        List<Button> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private List<Button> openPlayerMenu() {
        AppUtils.showPlaybackSettings(host, false, null, false, null, null, false, null, null, null, onDone);
        shadowOf(Looper.getMainLooper()).idle();
        return buttons(ShadowDialog.getLatestDialog());
    }

    private static String clickText(Button button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return button.getText().toString();
    }

    private void close(List<Button> buttons) {
        Button done = buttons.get(buttons.size() - 1);
        assertEquals("完成", done.getText().toString());
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playerMenuButtonsCycleTheirSettingsAndReportTheMask() {
        List<Button> b = openPlayerMenu();
        assertEquals(10, b.size());
        assertEquals(host.getString(R.string.opt_sort_name), clickText(b.get(0)));
        assertEquals(0, prefs.getInt("sort_mode", 2));
        assertEquals(host.getString(R.string.opt_content_photos), clickText(b.get(1)));
        assertEquals(1, prefs.getInt("play_content_mode", 0));
        assertEquals(host.getString(R.string.settings_photo_interval, 15), clickText(b.get(2)));
        assertEquals(15, PrefsKt.getPhotoIntervalSec(host));
        assertEquals(host.getString(R.string.opt_transition, host.getString(R.string.opt_trans_slide)), clickText(b.get(3)));
        assertEquals(1, prefs.getInt("transition_mode", 0));
        assertEquals(host.getString(R.string.opt_overlay_filename_off), clickText(b.get(4)));
        assertFalse(prefs.getBoolean("show_filename", true));
        assertEquals(host.getString(R.string.settings_video_muted), clickText(b.get(5)));
        assertTrue(PrefsKt.isVideoMuted(host));
        assertEquals(host.getString(R.string.settings_landscape_off), clickText(b.get(6)));
        assertFalse(prefs.getBoolean("landscape_fullscreen", true));
        assertEquals(host.getString(R.string.settings_resume_off), clickText(b.get(7)));
        assertFalse(PrefsKt.isResumePlay(host));
        assertTrue(masks.isEmpty());
        close(b);
        // 1 reopen (sort, content, resume), 2 reschedule (interval), 8 volume (mute), 16 scale (landscape)
        assertEquals(List.of(1 | 2 | 8 | 16), masks);
    }

    @Test
    public void cyclesWrapAroundAndOffListValuesRestartTheCycle() {
        prefs.edit().putInt("photo_interval_sec", 60).putInt("sort_mode", 2).putInt("play_content_mode", 2)
                .putInt("transition_mode", 7).commit();
        List<Button> b = openPlayerMenu();
        clickText(b.get(0));
        clickText(b.get(1));
        clickText(b.get(2));
        clickText(b.get(3));
        assertEquals(0, prefs.getInt("sort_mode", -1));
        assertEquals(0, prefs.getInt("play_content_mode", -1));
        assertEquals(5, PrefsKt.getPhotoIntervalSec(host));
        assertEquals(0, prefs.getInt("transition_mode", -1));
        close(b);

        prefs.edit().putInt("photo_interval_sec", 7).putInt("wall_interval_sec", 60).putInt("bumper_interval_sec", 4).commit();
        b = openPlayerMenu();
        clickText(b.get(2));
        assertEquals(10, PrefsKt.getPhotoIntervalSec(host));
        close(b);
        AppUtils.showPlaybackSettings(host, true, "classic", false, "照片墙", null, false, null, null, null, onDone);
        clickText(buttons(ShadowDialog.getLatestDialog()).get(0));
        assertEquals(15, prefs.getInt("wall_interval_sec", -1));
        AppUtils.showPlaybackSettings(host, true, "bumper", false, "碰碰墙", null, false, null, null, null, onDone);
        assertEquals("闪光换新间隔：8 秒", clickText(buttons(ShadowDialog.getLatestDialog()).get(0)));
        assertEquals(8, prefs.getInt("bumper_interval_sec", -1));
    }

    @Test
    public void favouritesWallMenuCyclesSourceSwitchingAndBackground() {
        int[] liveChanges = {0};
        int[] managed = {0};
        Function0<Unit> onLive = () -> {
            liveChanges[0]++;
            return Unit.INSTANCE;
        };
        Function0<Unit> manage = () -> {
            managed[0]++;
            return Unit.INSTANCE;
        };
        AppUtils.showPlaybackSettings(host, true, "shine", true, "精选墙", onLive, false, null, null, manage, onDone);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        List<Button> b = buttons(menu);
        assertEquals(host.getString(R.string.settings_wall_interval, 30), clickText(b.get(0)));
        assertEquals(30, prefs.getInt("wall_interval_sec", 15));
        assertEquals("播放来源：随机抽取（无需精选）", clickText(b.get(1)));
        assertEquals(1, prefs.getInt("shine_source", 0));
        assertEquals("切换方式：单张换图", clickText(b.get(2)));
        assertEquals(1, prefs.getInt("shine_switch_mode", 0));
        assertEquals("背景：默认背景图", b.get(4).getText().toString());
        b.get(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog style = ShadowDialog.getLatestDialog();
        List<Button> s = buttons(style);
        s.get(1).performClick();
        assertTrue(PrefsKt.getSceneBackground(host, "shine").startsWith("fx:"));
        assertEquals(1, liveChanges[0]);
        assertTrue(b.get(4).getText().toString().startsWith("背景：") && !b.get(4).getText().toString().contains("默认"));
        style.dismiss();
        b.get(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, managed[0]);
        assertFalse(menu.isShowing());
        // 2 reschedule (interval), 32 wall source / switching, 0x80 background
        assertEquals(List.of(2 | 32 | 0x80), masks);
    }

    @Test
    public void unlicensedPlayerMenuOffersActivationInsteadOfWatermarkSwitch() {
        // A stored activation type without the signing check is still unlicensed
        prefs.edit().putInt("activated_type", 2).commit();
        List<Button> b = openPlayerMenu();
        Button watermark = b.get(8);
        assertEquals("去除水印：输入激活码", watermark.getText().toString());
        watermark.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs.getBoolean("watermark_off", false));
        assertEquals(List.of(0), masks);
    }
}
