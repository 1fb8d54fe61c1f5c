package com.telvidex.app;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.media.AppUtils;
import app.media.PrefsKt;

import fi.iki.elonen.NanoHTTPD;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.LicenceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activation page against the project's licence-server stand-in on 127.0.0.1, which always refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ActivationTest {
    private LicenceServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = new LicenceServer(freePort());
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        prefs = PrefsKt.getPrefs(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("privacy_accepted", true).putBoolean("welcome_shown", true)
                .putString("activation_server", "http://127.0.0.1:" + server.getListeningPort()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Types the code and presses activate, then waits for the server's answer to reach the page. */
    private static void activate(ActivationActivity activity, String code) throws InterruptedException {
        EditText field = activity.findViewById(R.id.et_activation_key);
        Button button = activity.findViewById(R.id.btn_activate);
        field.setText(code);
        assertTrue(button.isEnabled());
        button.performClick();
        assertFalse(button.isEnabled());
        assertEquals("正在联网验证…", button.getText().toString());
        long end = System.currentTimeMillis() + 20000;
        while (!"激活".contentEquals(button.getText())) {
            assertTrue("no answer from the activation task", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void onlyEightCharactersEnableActivateAndTheServerRefusalKeepsFreeEdition() throws Exception {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        TextView machine = activity.findViewById(R.id.tv_machine_info);
        TextView version = activity.findViewById(R.id.tv_current_version);
        EditText field = activity.findViewById(R.id.et_activation_key);
        Button button = activity.findViewById(R.id.btn_activate);
        assertTrue(machine.getText().toString().contains(AppUtils.getMachineCode(activity)));
        assertEquals("当前版本：免费版", version.getText().toString());
        assertFalse(button.isEnabled());
        field.setText("ABCD123");
        assertFalse(button.isEnabled());

        activate(activity, "ABCD1234");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("总是拒绝"));
        assertEquals("", field.getText().toString());
        assertFalse(button.isEnabled());
        assertFalse(activity.isFinishing());
        assertEquals("当前版本：免费版", version.getText().toString());
        assertEquals(0, PrefsKt.getActivatedType(activity));
        assertFalse(AppUtils.isPaidLicense(activity));
    }

    @Test
    public void serverAddressWithSlashStillReachesItAndAnUnreachableServerIsReported() throws Exception {
        int port = server.getListeningPort();
        prefs.edit().putString("activation_server", "http://127.0.0.1:" + port + "/").commit();
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        activate(activity, "abcd1234");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("激活码无效"));

        server.stop();
        activate(activity, "ABCD1234");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("无法连接激活服务器"));
        assertEquals(0, PrefsKt.getActivatedType(activity));
        assertFalse(activity.isFinishing());
    }
}
