/*
 * Edits one text field of the shop, chosen by the type extra, and saves it through
 * MerchantInfoLoader.updateShopInfo. onCreate relies on the fields set in loadIntentExtras for the
 * title, the starting text and whether saving is allowed. A successful update posts EDITSHOP on
 * EventBus and closes the screen; a failure shows the server's message and keeps the typed text
 * for another try.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.MerchantInfoLoader;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

/**
 * Edits one of the shop's fields: type 1 the phone, 2 the address, 3 the introduction. Saved, it
 * tells the shop tab to reload ("EDITSHOP").
 */
public class ShopEditActivity extends BaseInputActivity implements ApiCallback {

    /**
     * Indexed by type minus one, so type must be 1, 2 or 3.
     */
    private static final int[] TITLES = {R.string.shop_phone, R.string.shop_address, R.string.shop_introduction};

    private int type;
    private int privilege;
    private String content;
    private EditText contentInput;
    private MerchantInfoLoader shopManager;

    @Override
    public void loadIntentExtras() {
        // Missing extras fall back to type 1, the phone, and privilege 1, which makes the screen
        // read-only.
        type = getIntent().getIntExtra("type", 1);
        content = getIntent().getStringExtra("content");
        privilege = getIntent().getIntExtra("privilege", 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_edit);
        shopManager = new MerchantInfoLoader(this);
        shopManager.addListener(this);

        ((TextView) findViewById(R.id.top_view_text)).setText(TITLES[type - 1]);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentInput = (EditText) findViewById(R.id.et_content);
        contentInput.setText(content);
        focusInput(contentInput);

        TextView saveView = (TextView) findViewById(R.id.top_right_tv);
        saveView.setText(R.string.save);
        // As on the region screen, only privilege 2 and up may change the shop.
        if (privilege < 2) {
            saveView.setVisibility(View.GONE);
            contentInput.setEnabled(false);
        }
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = contentInput.getText().toString();
                // Only the argument matching this type carries the text; the other text fields go
                // as empty strings and the numbers as 0, with type itself passed along.
                shopManager.updateShopInfo(session, 0, type == 1 ? text : "", 0, 0, type == 2 ? text : "",
                        type == 3 ? text : "", type, apiKey, "", "");
            }
        });
    }

    @Override
    public void onResponse(String url, String json, ApiResponse response) {
        // Only the update answer is handled; other urls reaching this listener are ignored.
        if (url == "admin/merchant/update") {
            if (response.getStatus() == 1) {
                EventBus.getDefault().post(new EventMessage("EDITSHOP"));
                finish();
            } else {
                MessageDialog messageDialog = new MessageDialog(this, response.getMessage());
                messageDialog.setGravity(Gravity.CENTER, 0, 0);
                messageDialog.show();
            }
        }
    }
}
