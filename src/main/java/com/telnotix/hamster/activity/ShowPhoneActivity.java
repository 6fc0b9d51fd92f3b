/*
 * Shows the bound phone number or e-mail address, depending on the type extra, and opens
 * BindingPhoneActivity to change it. When that screen reports a change, this one passes RESULT_OK
 * back to its own caller and closes, so the caller can reload the new value.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * The bound phone (type staff_modify_mobile) or e-mail (staff_modify_mail), and the way to change
 * it; a change made returns RESULT_OK.
 */
public class ShowPhoneActivity extends BaseActivity {

    private String type;
    private String phone;

    @Override
    public void loadIntentExtras() {
        type = getIntent().getStringExtra("type");
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_phone);
        // Any type other than staff_modify_mobile is shown as the e-mail case.
        boolean isMobile = "staff_modify_mobile".equals(type);
        ((TextView) findViewById(R.id.top_view_text)).setText(isMobile ? R.string.bound_phone : R.string.bound_mail);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_bound)).setText(phone);
        TextView changeButton = (TextView) findViewById(R.id.btn_change);
        changeButton.setText(isMobile ? R.string.change_phone : R.string.change_mail);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowPhoneActivity.this, BindingPhoneActivity.class);
                intent.putExtra("type", type);
                // The same type goes on, so the binding screen changes the kind of contact shown
                // here; request code 1 is the one checked in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled change leaves this screen open showing the old value; only a completed one
        // is passed up.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
