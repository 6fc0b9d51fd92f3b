/*
 * Binds one check box to the sound setting kept through SettingsUtil under PrefKeys.setting and
 * PrefKeys.sound, and writes the new value each time the box is toggled.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telnotix.consts.PrefKeys;
import com.telnotix.util.SettingsUtil;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * Settings: whether a new paid order in today's orders is announced with a sound.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.setting);
        CheckBox sound = (CheckBox) findViewById(R.id.cb_sound);
        // Only the exact string "0" shows as unchecked; any other stored value counts as on.
        sound.setChecked(!"0".equals(SettingsUtil.getString(this, PrefKeys.setting, PrefKeys.sound)));
        // The listener is attached after setChecked, so showing the stored state does not write it
        // back.
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as "1" or "0" so the check on load can read it.
                SettingsUtil.putString(SettingActivity.this, PrefKeys.setting, PrefKeys.sound, isChecked ? "1" : "0");
            }
        });
    }
}
