/*
 * Shows this device's machine code and current activation level, and wires a key field to the
 * activate button. The button starts disabled, and an EightDigitWatcher holding it watches the
 * field. ActivateOrClearClickListener receives the field, the button, this activity and the
 * version label.
 */
package com.telvidex.app;

import androidx.appcompat.app.AppCompatActivity;
import app.media.ActivateOrClearClickListener;
import app.media.AppUtils;
import app.media.EightDigitWatcher;
import app.media.PrefsKt;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;


public final class ActivationActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTvDensity(this, true);
        setContentView(R.layout.activity_activation);

        EditText etKey = (EditText) findViewById(R.id.et_activation_key);
        Button btnActivate = (Button) findViewById(R.id.btn_activate);
        TextView tvVersion = (TextView) findViewById(R.id.tv_current_version);
        TextView tvMachine = (TextView) findViewById(R.id.tv_machine_info);

        tvMachine.setText("本机机器码：" + AppUtils.getMachineCode(this) + "（售后换机时提供给卖家）");
        showVersion(tvVersion, this);
        btnActivate.setEnabled(false);

        etKey.addTextChangedListener(new EightDigitWatcher(btnActivate));
        btnActivate.setOnClickListener(new ActivateOrClearClickListener(etKey, btnActivate, this, tvVersion, 0));
        etKey.requestFocus();
    }

    /**
     * Maps the stored activation type to a label: 1 is personal, 2 is commercial, and any other
     * value, including 0, is the free version.
     */
    public static final void showVersion(TextView tvVersion, ActivationActivity ctx) {
        String versionStr;
        switch (PrefsKt.getActivatedType(ctx)) {
            case 1:
                versionStr = "个人版（已激活）";
                break;
            case 2:
                versionStr = "商用版（已激活）";
                break;
            default:
                versionStr = "免费版";
                break;
        }
        tvVersion.setText("当前版本：" + versionStr);
    }
}
