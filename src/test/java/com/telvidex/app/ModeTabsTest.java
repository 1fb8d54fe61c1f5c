package com.telvidex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.telvidex.app.MainScreenTest.pastFirstStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mode tab bar (AppUtils.bindModeTabs) of the main, wall, settings, about and river screens. */
@RunWith(RobolectricTestRunner.class)
public class ModeTabsTest {
    private static final String TV = "w960dp-h540dp-land-television-xhdpi";

    @Before
    public void setUp() {
        pastFirstStart();
        // the one-time hint overlay would hold the focus until a key
        app.media.PrefsKt.getPrefs(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putBoolean("home_hint_shown", true).commit();
    }

    private static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity(); // the permission request of the main screen
        }
        if (next == null) {
            return null;
        }
        assertTrue(next.getBooleanExtra("focus_tab", false));
        return next.getComponent().getClassName();
    }

    @Test
    public void clickingATabOpensItsScreenAndTheCurrentTabIsMarked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.tab_main).isSelected());
        assertFalse(main.findViewById(R.id.tab_wall).isSelected());
        opened(main);
        main.findViewById(R.id.tab_main).performClick();
        assertNull(opened(main));
        main.findViewById(R.id.tab_wall).performClick();
        assertEquals(WallActivity.class.getName(), opened(main));
        main.findViewById(R.id.tab_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), opened(main));
        main.findViewById(R.id.tab_about).performClick();
        assertEquals(AboutActivity.class.getName(), opened(main));
        main.findViewById(R.id.tab_river).performClick();
        assertEquals(RiverActivity.class.getName(), opened(main));
    }

    @Test
    public void theOtherScreensMarkTheirTabAndLeadBackToMain() {
        Intent fromTab = new Intent().putExtra("focus_tab", true);
        Class<?>[] screens = {WallActivity.class, SettingsActivity.class, RiverActivity.class};
        int[] tabs = {R.id.tab_wall, R.id.tab_settings, R.id.tab_river};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class),
                    new Intent(fromTab).setClass(org.robolectric.RuntimeEnvironment.getApplication(), screens[i])).setup().get();
            assertTrue(screens[i].getSimpleName(), screen.findViewById(tabs[i]).isSelected());
            assertFalse(screen.findViewById(R.id.tab_main).isSelected());
            screen.findViewById(R.id.tab_main).performClick();
            assertEquals(MainActivity.class.getName(), opened(screen));
        }
    }

    private static void swipe(Activity activity, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        android.view.Window.Callback callback = activity.getWindow().getCallback();
        callback.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        callback.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 305, 0));
        callback.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 310, 0));
    }

    @Test
    public void onPhonesASidewaysFlingMovesOneTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        opened(main);
        swipe(main, 100, 900); // rightwards: no tab before the first
        assertNull(opened(main));
        swipe(main, 900, 100);
        assertEquals(WallActivity.class.getName(), opened(main));
    }

    /** A TV has no touch mode: the D-pad moves a focus that is always somewhere. */
    private static ActivityController<MainActivity> startOnTv() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    @Config(qualifiers = TV)
    public void onTvsFocusOnATabOpensItAndDpadUpEntersOnTheCurrentTab() {
        MainActivity main = startOnTv().get();
        opened(main);
        View pick = main.findViewById(R.id.btnPickFolder);
        assertTrue(pick.requestFocus());
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        shadowOf(main).setCurrentFocus(pick); // Robolectric's Activity.getCurrentFocus only reports what it is told
        // up from the button leads to the tab above it (not the current one): the bar is entered on the current tab
        assertTrue(pick.focusSearch(View.FOCUS_UP).getId() != R.id.tab_main);
        assertTrue(main.getWindow().getCallback().dispatchKeyEvent(up));
        assertTrue(main.findViewById(R.id.tab_main).isFocused());
        assertNull(opened(main));
        main.findViewById(R.id.tab_settings).requestFocus();
        assertEquals(SettingsActivity.class.getName(), opened(main));
    }

    @Test
    @Config(qualifiers = TV)
    public void openedAgainFromTheTabBarTheFocusStaysOnTheTab() {
        ActivityController<MainActivity> controller = startOnTv();
        MainActivity main = controller.get();
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("focus_tab", true));
        assertTrue(main.findViewById(R.id.tab_main).isFocused());
        controller.newIntent(new Intent(main, MainActivity.class));
        assertTrue(main.findViewById(R.id.btnPlay).isFocused());
    }
}
