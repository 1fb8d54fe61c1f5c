package com.telvidex.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.media.PrefsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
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
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String textOf(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Idles the main looper until the condition holds (background work of the app posts back to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static File makeFile(File dir, String name) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    static void pastFirstStart() {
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
        WelcomeActivity welcomeActivity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        Button start = (Button) findByText(welcomeActivity.getWindow().getDecorView(), "开始使用");
        start.performClick();
        assertTrue(PrefsKt.getPrefs(welcomeActivity).getBoolean("welcome_shown", false));
        assertTrue(welcomeActivity.isFinishing());
        Intent next = shadowOf(welcomeActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(again.isFinishing());
        assertTrue(again.statusView != null);
    }

    @Test
    public void acceptedGateButNoWelcomeYetGoesToWelcome() {
        PrefsKt.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("privacy_accepted", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gatePolicyButtonsOpenTheirTextsAndRefuseQuits() {
        PrivacyGateActivity gate = Robolectric.buildActivity(PrivacyGateActivity.class).setup().get();
        gate.findViewById(R.id.gate_user_agreement).performClick();
        Intent agreement = shadowOf(gate).getNextStartedActivity();
        assertEquals(PolicyTextActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("agreement", agreement.getStringExtra("kind"));
        gate.findViewById(R.id.gate_privacy_policy).performClick();
        Intent privacy = shadowOf(gate).getNextStartedActivity();
        assertEquals("privacy", privacy.getStringExtra("kind"));
        assertFalse(gate.isFinishing());

        PolicyTextActivity page = Robolectric.buildActivity(PolicyTextActivity.class, agreement).setup().get();
        assertTrue(textOf(page.getWindow().getDecorView()).contains("用户协议"));
        assertFalse(textOf(page.getWindow().getDecorView()).contains("隐私政策\n"));
        PolicyTextActivity privacyPage = Robolectric.buildActivity(PolicyTextActivity.class, privacy).setup().get();
        assertTrue(textOf(privacyPage.getWindow().getDecorView()).contains("隐私政策"));
        findByText(page.getWindow().getDecorView(), "关闭").performClick();
        assertTrue(page.isFinishing());

        gate.findViewById(R.id.gate_refuse).performClick();
        assertTrue(gate.isFinishing());
        assertEquals("不同意协议将无法使用本应用", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsKt.getPrefs(gate).getBoolean("privacy_accepted", false));
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void mainScreenShowsItsButtonsAndStatus() {
        pastFirstStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnPickFolder).getVisibility());
        assertTrue(((Button) main.findViewById(R.id.btnPickFolder)).getText().length() > 0);
        assertTrue(((Button) main.findViewById(R.id.btnPlay)).getText().length() > 0);
        assertTrue(((Button) main.findViewById(R.id.btnHelp)).getText().length() > 0);
        assertTrue(((TextView) main.findViewById(R.id.statusText)).getText().length() > 0);
    }

    @Test
    public void startPlaybackWithoutAlbumToastsAndOpensNoPlayer() {
        pastFirstStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btnPlay).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("相册"));
    }

    private static String status(MainActivity main) {
        return main.statusView.getText().toString();
    }

    @Test
    public void statusLineCountsPhotosAndVideosOfTheAlbumFolder() throws Exception {
        File album = tmp.newFolder("album");
        makeFile(album, "a.jpg");
        makeFile(album, "b.JPG");
        makeFile(album, "sub/c.png");
        makeFile(album, "clip.mp4");
        makeFile(album, "notes.txt");
        makeFile(album, ".hidden.jpg");
        pastFirstStart();
        PrefsKt.setFolderPath(RuntimeEnvironment.getApplication(), album.getAbsolutePath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("正在准备…", status(main));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        waitFor(() -> status(main).startsWith("相册已就绪"));
        assertEquals(main.getString(R.string.status_counts, 3, 1), status(main));
    }

    @Test
    public void statusLineTellsOfAFolderWithoutPhotos() throws Exception {
        File empty = tmp.newFolder("empty");
        makeFile(empty, "readme.txt");
        pastFirstStart();
        PrefsKt.setFolderPath(RuntimeEnvironment.getApplication(), empty.getAbsolutePath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        waitFor(() -> status(main).equals(main.getString(R.string.status_no_photos)));
    }

    @Test
    public void startPlaybackWithAnAlbumOpensThePlayer() throws Exception {
        File album = tmp.newFolder("album");
        makeFile(album, "a.jpg");
        pastFirstStart();
        PrefsKt.setFolderPath(RuntimeEnvironment.getApplication(), album.getAbsolutePath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btnPlay).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chooseFolderOpensTheSystemPickerAndStoresItsResult() throws Exception {
        pastFirstStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btnPickFolder).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        android.net.Uri tree = android.net.Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A相册");
        PrefsKt.setFolderPath(main, "/old/folder");
        shadowOf(main).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        assertEquals(tree.toString(), PrefsKt.getTreeUri(main));
        assertNull(PrefsKt.getFolderPath(main));
        // the new album is read on a worker thread: its status line lands here, not in the next test
        waitFor(() -> status(main).equals(main.getString(R.string.status_no_photos)));
    }

    @Test
    public void chooseFolderFallsBackToTheBuiltInBrowserWithoutASystemPicker() {
        pastFirstStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.btnPickFolder).performClick();
        assertEquals(FolderPickerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void instructionsOpenTheQuickHelpDialog() {
        pastFirstStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnHelp).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.dlg_body)).getText().length() > 0);
        dialog.findViewById(R.id.dlg_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void missingMediaPermissionsAreRequested() {
        pastFirstStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(java.util.Arrays.asList("android.permission.POST_NOTIFICATIONS", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"),
                java.util.Arrays.asList(request.requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void homeHintShowsOnlyOnce() {
        pastFirstStart();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(textOf(first.getWindow().getDecorView()).contains("点按任意处关闭"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsKt.getPrefs(first).getBoolean("home_hint_shown", false));
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(textOf(second.getWindow().getDecorView()).contains("点按任意处关闭"));
    }

    @Test
    public void licenceBadgeStaysHiddenWhenTheSignatureDoesNotMatch() {
        pastFirstStart();
        PrefsKt.setActivatedType(RuntimeEnvironment.getApplication(), 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.license_badge).getVisibility());
        assertFalse(MainActivity.accessVerified);
    }
}
