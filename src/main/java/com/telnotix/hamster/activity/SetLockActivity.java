/*
 * Takes a gesture pattern drawn twice on a GestureLockView and, when both draws match, saves it in
 * the private "LockInfo" preferences with the lock switched on. onPattern is called once per drawn
 * pattern, and firstPattern carries the first draw between calls, so the flow is draw, confirm,
 * then save.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnotix.component.view.GestureLockView;
import com.telnotix.component.view.MessageDialog;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * Sets the gesture lock: the pattern drawn twice alike is kept in "LockInfo", and the lock is on.
 */
public class SetLockActivity extends BaseActivity implements GestureLockView.OnPatternListener {

    private TextView tipText;
    /**
     * Null until a valid first draw; a second draw that differs sets it back to null, so the user
     * starts again from the first draw.
     */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lock);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.set_gestruelock);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipText = (TextView) findViewById(R.id.tv_lock_tip);
        tipText.setText(R.string.lock_draw_new);
        ((GestureLockView) findViewById(R.id.lock_view)).setOnPatternListener(this);
    }

    @Override
    public void onPattern(String pattern) {
        // A pattern under four characters is rejected without touching firstPattern, so a short
        // confirming draw keeps the first draw waiting.
        if (pattern.length() < 4) {
            tipText.setText(R.string.lock_too_short);
        } else if (firstPattern == null) {
            firstPattern = pattern;
            tipText.setText(R.string.lock_draw_again);
        } else if (!firstPattern.equals(pattern)) {
            firstPattern = null;
            tipText.setText(R.string.lock_not_same);
        } else {
            // ifFirst false together with lockState true is what ShopChangeActivity checks at
            // launch to demand the lock; commit writes synchronously before the screen closes.
            SharedPreferences.Editor editor = getSharedPreferences("LockInfo", Context.MODE_PRIVATE).edit();
            editor.putString("lockPassword", pattern);
            editor.putBoolean("ifFirst", false);
            editor.putBoolean("lockState", true);
            editor.commit();
            new MessageDialog(this, resources.getString(R.string.lock_set_success)).show();
            finish();
        }
    }
}
