/*
 * Edits the user's nickname, starting from the "user_name" extra. Save rejects an empty name and
 * one equal to the old name; otherwise it sends an update request with the new name and fixed
 * values for the other arguments. On a successful reply the name is written to the local shop
 * record and to the "uname" preference, then returned under "user_name" with RESULT_OK before the
 * screen closes. A failed reply only shows the server's message.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.UserRequest;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.consts.ShopDbHelper;
import com.telnotix.hamster.model.ApiResponse;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * 修改用户昵称
 */
public class ChangeUsernameActivity  extends BaseInputActivity implements ApiCallback {

    private UserRequest userManager;
    private TextView titleView;
    private ImageView backView;
    private TextView saveView;
    private EditText nameInput;
    private String oldName, newName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_act_customercenter_changename);

        ButterKnife.bind(this);

        // May be null. The box then starts empty, and any non-empty name passes the same-name
        // check, since equals(null) is false.
        oldName = getIntent().getStringExtra("user_name");

        userManager = new UserRequest(this);
        userManager.addListener(this);

        backView = (ImageView) findViewById(R.id.top_view_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setText(R.string.sk_center_change_nickname);

        nameInput = (EditText) findViewById(R.id.et_name);
        nameInput.setText(oldName);
        focusInput(nameInput);

        saveView = (TextView) findViewById(R.id.top_right_tv);
        saveView.setVisibility(View.VISIBLE);
        saveView.setText(org.wordpress.android.editor.R.string.save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Held in a field because the reply handler stores and returns it. It is set on
                // each tap of save.
                newName = nameInput.getText().toString();
                if(TextUtils.isEmpty(newName))
                {
                    MessageDialog messageDialog = new MessageDialog(ChangeUsernameActivity.this, resources.getString(R.string.sk_center_enter_change_nickname));
                    messageDialog.show();
                }else if(newName.equals(oldName)){
                    //新旧昵称不可以一样
                    MessageDialog messageDialog = new MessageDialog(ChangeUsernameActivity.this, resources.getString(R.string.sk_center_same_old_new_nickname));
                    messageDialog.show();
                }else {
                    userManager.updateUser(newName, "", "", "avatar_img", "");
                }
            }
        });
    }

    @Override
    public void onResponse(String url, String json, ApiResponse resultInfo) {
        if (url == "admin/user/update") {
            if (resultInfo.getStatus() == 1) {
                ShopDbHelper dbHelper = new ShopDbHelper(this);
                dbHelper.updateShop(dbHelper.getWritableDatabase(), apiKey, "user_name", newName);
                // commit writes synchronously, so the new name is stored before the screen
                // finishes.
                sharedPreferences.edit().putString("uname", newName).commit();
                Intent intent = new Intent();
                intent.putExtra("user_name", newName);
                // Uses the same key as the incoming extra, so the caller reads the new name the
                // same way it passed the old one.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                MessageDialog messageDialog = new MessageDialog(ChangeUsernameActivity.this, resultInfo.getMessage());
                messageDialog.show();
            }
        }
    }

}
