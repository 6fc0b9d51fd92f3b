/*
 * Drives a two-step bind through AccountBindComponent: the get-code button sends a code by SMS or
 * mail to the typed address, and the bind button sends that address with the typed code. The
 * "type" extra picks the channel and the texts, and goes with every request. Replies land in
 * onResponse, which shows every failure's message and closes the screen with RESULT_OK after the
 * bind.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnotix.component.request.AccountBindComponent;
import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.model.ApiResponse;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * Binds the staff's phone (type staff_modify_mobile) or e-mail (staff_modify_mail): a code is sent
 * to it, and the code typed binds it.
 */
public class BindingPhoneActivity extends BaseInputActivity implements ApiCallback {

    private String type;
    private boolean isMobile;
    private EditText accountInput, codeInput;
    private AccountBindComponent bindManager;

    @Override
    public void loadIntentExtras() {
        type = getIntent().getStringExtra("type");
        // Only the exact mobile type counts as mobile; any other value, null included, takes the
        // mail path.
        isMobile = "staff_modify_mobile".equals(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_binding_phone);
        bindManager = new AccountBindComponent(this);
        bindManager.addListener(this);

        ((TextView) findViewById(R.id.top_view_text)).setText(isMobile ? R.string.bind_phone : R.string.bind_mail);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        accountInput = (EditText) findViewById(R.id.et_account);
        accountInput.setHint(isMobile ? R.string.input_phone : R.string.input_mail);
        codeInput = (EditText) findViewById(R.id.et_code);
        // Opens with the address field focused, as it is needed first.
        focusInput(accountInput);

        findViewById(R.id.tv_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = accountInput.getText().toString();
                // An empty address is refused before any request, with the same hint text as the
                // field.
                if (TextUtils.isEmpty(value)) {
                    show(resources.getString(isMobile ? R.string.input_phone : R.string.input_mail));
                } else if (isMobile) {
                    bindManager.sendSmsCaptcha(type, value);
                } else {
                    bindManager.sendMailCaptcha(type, value);
                }
            }
        });
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString();
                // Only the code is checked here; the address is sent as it stands, even if empty.
                if (TextUtils.isEmpty(code)) {
                    show(resources.getString(R.string.input_code));
                } else {
                    bindManager.bindAccount(type, accountInput.getText().toString(), code);
                }
            }
        });
    }

    private void show(String text) {
        MessageDialog messageDialog = new MessageDialog(this, text);
        messageDialog.setGravity(Gravity.CENTER, 0, 0);
        messageDialog.show();
    }

    @Override
    public void onResponse(String url, String json, ApiResponse response) {
        // Failures from any of the three requests show the server's own message.
        if (response.getStatus() != 1) {
            show(response.getMessage());
        } else if (url == "admin/user/bind") {
            show(resources.getString(R.string.bind_success));
            setResult(RESULT_OK);
            finish();
        } else {
            // Any other successful reply is reported as a sent code.
            show(resources.getString(R.string.code_sent));
        }
    }
}
