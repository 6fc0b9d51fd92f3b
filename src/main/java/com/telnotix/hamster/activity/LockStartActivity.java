/*
 * Checks a drawn gesture pattern against the one saved under "lockPassword" in the private
 * "LockInfo" preferences; GestureLockView reports each drawn pattern to onPattern. A match records
 * the lock as on, returns RESULT_OK and closes; a mismatch only changes the tip.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnotix.component.view.GestureLockView;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * Asks for the gesture lock's pattern. The right one passes (RESULT_OK) and turns the lock on; a
 * wrong one is refused.
 */
public class LockStartActivity extends BaseActivity implements GestureLockView.OnPatternListener {

    private TextView tipText;
    private SharedPreferences lockPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lock);
        lockPrefs = getSharedPreferences("LockInfo", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.gestruelock);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipText = (TextView) findViewById(R.id.tv_lock_tip);
        tipText.setText(R.string.lock_draw);
        ((GestureLockView) findViewById(R.id.lock_view)).setOnPatternListener(this);
    }

    @Override
    public void onPattern(String pattern) {
        // With no saved pattern the lookup gives null, so every pattern is refused.
        if (pattern.equals(lockPrefs.getString("lockPassword", null))) {
            // commit writes synchronously, so the state is stored before the screen closes.
            lockPrefs.edit().putBoolean("lockState", true).commit();
            setResult(RESULT_OK);
            finish();
        } else {
            // The screen stays open for another try.
            tipText.setText(R.string.lock_wrong);
        }
    }
}
