package com.telvidex.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.media.PrefsKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The River screen (tab 画廊): its three mode cards, their focus highlight and the screens they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class RiverScreenTest {
    @Before
    public void pastFirstStart() {
        PrefsKt.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("privacy_accepted", true).putBoolean("welcome_shown", true).commit();
    }

    private static RiverActivity openFromMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tab_river).performClick();
        Intent river = shadowOf(main).getNextStartedActivity();
        assertEquals(RiverActivity.class.getName(), river.getComponent().getClassName());
        return Robolectric.buildActivity(RiverActivity.class, river).setup().get();
    }

    private static Intent clickCard(RiverActivity river, int id) {
        river.findViewById(id).performClick();
        return shadowOf(river).getNextStartedActivity();
    }

    @Test
    public void cardsShowTrialTitlesAndOpenTheirScreens() {
        RiverActivity river = openFromMainScreen();
        String[] titles = {
                ((TextView) river.findViewById(R.id.river_card_float_title)).getText().toString(),
                ((TextView) river.findViewById(R.id.river_card_tv_title)).getText().toString(),
                ((TextView) river.findViewById(R.id.river_card_frame_title)).getText().toString()};
        for (String title : titles) {
            assertTrue(title, title.endsWith("每日免费 1 分钟"));
        }
        assertEquals(View.GONE, river.findViewById(R.id.river_hint).getVisibility());

        Intent gallery = clickCard(river, R.id.river_card_float);
        assertEquals(GalleryFlowActivity.class.getName(), gallery.getComponent().getClassName());
        Intent tunnel = clickCard(river, R.id.river_card_tv);
        assertEquals(WallPlayerActivity.class.getName(), tunnel.getComponent().getClassName());
        assertEquals("tunnel", tunnel.getStringExtra("mode"));
        assertEquals("shine", tunnel.getStringExtra("source"));
        Intent bumper = clickCard(river, R.id.river_card_frame);
        assertEquals(WallPlayerActivity.class.getName(), bumper.getComponent().getClassName());
        assertEquals("bumper", bumper.getStringExtra("mode"));
        assertEquals("shine", bumper.getStringExtra("source"));
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void focusScalesAndRecoloursTheCardAndRestoresTheOther() {
        RiverActivity river = Robolectric.buildActivity(RiverActivity.class).setup().get();
        View floatCard = river.findViewById(R.id.river_card_float);
        View tvCard = river.findViewById(R.id.river_card_tv);
        // onCreate focuses this card on a TV (not in touch mode); Robolectric's unattached views count as
        // in touch mode, so the request is made again once the window is up
        floatCard.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(floatCard.isFocused());
        assertEquals(1.03f, floatCard.getScaleX(), 0.001f);
        assertEquals(R.drawable.card_surface_float_trio_focus,
                shadowOf(((ImageView) river.findViewById(R.id.river_card_float_badge)).getDrawable()).getCreatedFromResId());
        assertEquals(0xFFFFFFFF, ((TextView) river.findViewById(R.id.river_card_float_badge_text)).getCurrentTextColor());

        // D-pad right: the next card to the right takes the focus
        floatCard.focusSearch(View.FOCUS_RIGHT).requestFocus();
        assertTrue(tvCard.isFocused());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1.0f, floatCard.getScaleX(), 0.001f);
        assertEquals(1.03f, tvCard.getScaleX(), 0.001f);
        assertEquals(R.drawable.card_surface_float_trio,
                shadowOf(((ImageView) river.findViewById(R.id.river_card_float_badge)).getDrawable()).getCreatedFromResId());
        assertEquals(river.getColor(R.color.card_title_unfocused),
                ((TextView) river.findViewById(R.id.river_card_float_badge_text)).getCurrentTextColor());
        assertEquals(river.getColor(R.color.card_subtitle_unfocused),
                ((TextView) river.findViewById(R.id.river_card_float_title)).getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void onATelevisionTheHintShowsAndTheModesAreUnlimited() {
        RiverActivity river = Robolectric.buildActivity(RiverActivity.class).setup().get();
        assertEquals(View.VISIBLE, river.findViewById(R.id.river_hint).getVisibility());
        assertTrue(((TextView) river.findViewById(R.id.river_card_tv_title)).getText().toString().endsWith("不限时"));
    }
}
