/*
 * Handles the connect button of the device dialog. The host comes from a preset or from the host
 * field. An empty host shows a short notice; otherwise the activity's connectDevice receives a
 * ServerConfig with the host, user name and password.
 */
package app.media;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import com.telvidex.app.SmbActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class SmbConnectClickListener implements DialogInterface.OnClickListener {
    public final EditText hostInput;
    public final SmbActivity activity;
    public final EditText userInput;
    public final EditText passInput;
    /**
     * When not null it is used as the host exactly as given, without trimming, and the host field
     * is ignored.
     */
    public final String presetHost;

    public SmbConnectClickListener(String presetHost, EditText hostInput, SmbActivity activity, EditText userInput, EditText passInput) {
        this.presetHost = presetHost;
        this.hostInput = hostInput;
        this.activity = activity;
        this.userInput = userInput;
        this.passInput = passInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SmbActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        EditText etUser = this.userInput;
        Intrinsics.checkNotNullParameter(etUser, "$etUser");
        EditText etPass = this.passInput;
        Intrinsics.checkNotNullParameter(etPass, "$etPass");
        String hostText = this.presetHost;
        if (hostText == null) {
            EditText etHost = this.hostInput;
            Editable text;
            String raw;
            // A missing field or missing text yields null, which becomes an empty string below.
            hostText = etHost != null && (text = etHost.getText()) != null && (raw = text.toString()) != null ? StringsKt.trim(raw).toString() : null;
            if (hostText == null) hostText = "";
        }
        if (hostText.length() == 0) {
            Toast.makeText(activity, "请输入设备地址", Toast.LENGTH_SHORT).show();
        } else {
            // The user name is trimmed, but the password is passed exactly as typed, spaces
            // included.
            activity.connectDevice(new ServerConfig(hostText, StringsKt.trim(etUser.getText().toString()).toString(), etPass.getText().toString()));
        }
    }
}
