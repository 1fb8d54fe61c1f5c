package com.telvidex.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import app.media.AppUtils;
import app.media.MediaFormats;
import app.media.PrefsKt;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Licence state: a stored activation type counts only together with the signing check (which never matches under
 * Robolectric), and the backups keep activated_type / activated_code out of the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LicenceStateTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PrefsKt.getPrefs(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storedActivationTypeAloneUnlocksNothing() {
        prefs.edit().putBoolean("privacy_accepted", true).putBoolean("welcome_shown", true)
                .putInt("activated_type", 2).putString("activated_code", "ABCD1234").commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppUtils.isPaidLicense(settings));
        assertFalse(AppUtils.isFullVersion(settings));
        assertFalse(AppUtils.isActivated(settings));
        assertTrue(AppUtils.isLicensedOrTv(settings));
        assertEquals(settings.getString(R.string.settings_btn_edition),
                ((Button) settings.findViewById(R.id.settings_btn_extra)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.license_badge).getVisibility());
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-port-xhdpi")
    public void phoneWithoutLicenceIsNotLicensedOrTv() {
        prefs.edit().putInt("activated_type", 1).commit();
        assertFalse(AppUtils.isLicensedOrTv(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void backupsKeepActivationOutOfSettingsAndLicenceBackupNeedsTheServer() throws Exception {
        // The machine code follows the device id, which survives cleared data
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d4e7b836");
        Activity activity = Robolectric.buildActivity(ActivationActivity.class).get();
        prefs.edit().putInt("photo_interval_sec", 30).putInt("activated_type", 2).putString("activated_code", "ABCD1234").commit();
        AppUtils.backupSettings(activity);
        AppUtils.writeLicenseFiles(activity);
        File dir = new File(MediaFormats.getAlbumRoot(activity), ".backup");
        File settingsFile = new File(dir, "settings.json");
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(settingsFile.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("prefs");
        assertTrue(saved.has("photo_interval_sec"));
        assertFalse(saved.has("activated_type"));
        assertFalse(saved.has("activated_code"));

        // Cleared data: settings come back; the licence backup of this machine is only a claim that the
        // activation server must confirm, and the stand-in refuses
        prefs.edit().clear().commit();
        assertTrue(AppUtils.restoreSettings(activity));
        assertEquals(30, PrefsKt.getPhotoIntervalSec(activity));
        assertEquals(0, PrefsKt.getActivatedType(activity));
        standin.LicenceServer server = new standin.LicenceServer(0);
        server.start(5000, true);
        try {
            prefs.edit().putString("activation_server", "http://127.0.0.1:" + server.getListeningPort()).commit();
            assertFalse(AppUtils.restoreLicenseFromBackup(activity));
        } finally {
            server.stop();
        }
        assertEquals(0, PrefsKt.getActivatedType(activity));
        assertFalse(AppUtils.isPaidLicense(activity));

        // A settings backup that carries the activation keys does not restore them
        saved.put("activated_type", new JSONObject().put("t", "i").put("v", 2));
        saved.put("activated_code", new JSONObject().put("t", "s").put("v", "ZZZZ9999"));
        Files.write(settingsFile.toPath(), new JSONObject().put("v", 1).put("prefs", saved).toString()
                .getBytes(StandardCharsets.UTF_8));
        // A licence backup of another machine is not taken
        File licence = new File(dir, "license.json");
        JSONObject other = new JSONObject(new String(Files.readAllBytes(licence.toPath()), StandardCharsets.UTF_8))
                .put("machine", "0000-0000-0000");
        Files.write(licence.toPath(), other.toString().getBytes(StandardCharsets.UTF_8));
        prefs.edit().clear().commit();
        assertTrue(AppUtils.restoreSettings(activity));
        assertFalse(AppUtils.restoreLicenseFromBackup(activity));
        assertEquals(0, PrefsKt.getActivatedType(activity));
        assertFalse(prefs.contains("activated_code"));
    }
}
