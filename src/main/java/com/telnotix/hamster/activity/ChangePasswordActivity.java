/*
 * Changes the signed-in user's password and then sends the user back to sign in. The submit button
 * checks, in order, that the old password is not empty, that the new one differs from it and that
 * the confirmation matches, showing a dialog for the first failure. Only then is the update
 * request sent with the old and new passwords. On a successful reply the new password is written
 * to the local shop record, the stored uid and sid are blanked, an "exit" event is posted on
 * EventBus, and ShopChangeActivity is opened before this screen closes.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.UserRequest;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.consts.ShopDbHelper;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

/**
 * 更换密码
 */
public class ChangePasswordActivity extends BaseInputActivity implements ApiCallback {

    /**
     * Taken once in onCreate and committed only after a successful update.
     */
    private SharedPreferences.Editor editor;
    private UserRequest userManager;
    private EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    private Button submitButton;
    private ImageView backView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_act_change_password);

        editor = sharedPreferences.edit();
        userManager = new UserRequest(ChangePasswordActivity.this);
        userManager.addListener(ChangePasswordActivity.this);

        backView = (ImageView) findViewById(R.id.top_view_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setText("修改密码");

        oldPasswordInput = (EditText) findViewById(R.id.change_password_old);
        newPasswordInput = (EditText) findViewById(R.id.change_password_new);
        confirmPasswordInput = (EditText) findViewById(R.id.change_password_new2);
        submitButton = (Button) findViewById(R.id.change_password_sure);
        focusInput(oldPasswordInput);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if ("".equals(oldPasswordInput.getText().toString())) {
                    MessageDialog messageDialog = new MessageDialog(ChangePasswordActivity.this, resources.getString(R.string.sk_origin_pwd_cannot_be_empty));
                    messageDialog.show();
                }else if(oldPasswordInput.getText().toString().equals(newPasswordInput.getText().toString())){
                    //新旧密码不可以一样
                    MessageDialog messageDialog = new MessageDialog(ChangePasswordActivity.this, resources.getString(R.string.sk_new_old_pwd_cannot_be_same));
                    messageDialog.show();
                }else if (!confirmPasswordInput.getText().toString().equals(newPasswordInput.getText().toString())) {
                    MessageDialog messageDialog = new MessageDialog(ChangePasswordActivity.this, resources.getString(R.string.sk_center_enter_password_tips));
                    messageDialog.show();
                } else {
                    // Only the old and new passwords come from input; the other arguments are
                    // fixed values.
                    userManager.updateUser("", oldPasswordInput.getText().toString(), newPasswordInput.getText().toString(), "avatar_img", "");
                }
            }
        });

    }

    @Override
    public void onResponse(String url, String json, ApiResponse resultInfo) {

        if (url == "admin/user/update") {
            if (resultInfo.getStatus() == 1) {
                MessageDialog messageDialog = new MessageDialog(ChangePasswordActivity.this, R.string.sk_change_password_succeed);
                messageDialog.setGravity(Gravity.CENTER, 0, 0);
                messageDialog.show();
                ShopDbHelper dbHelper = new ShopDbHelper(this);
                // The new password is read from the field again at reply time, so the record gets
                // whatever the field holds then.
                dbHelper.updateShop(dbHelper.getWritableDatabase(), apiKey, "password", newPasswordInput.getText().toString());

                // On success the stored uid and sid are blanked. The "exit" event is posted before
                // the app's start opens.
                editor.putString("uid", "");
                editor.putString("sid", "");
                editor.commit();
                EventBus.getDefault().post(new EventMessage("exit"));
                try {
                    // The app's start is looked up by class name, to sign in again.
                    Intent intent = new Intent(ChangePasswordActivity.this, Class.forName("com.telnotix.hamster.activity.ShopChangeActivity"));
                    // CLEAR_TOP removes the activities above an existing start instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } catch (ClassNotFoundException e) {
                    // If the class cannot be found, only the stack trace is printed and this
                    // screen stays open, although uid and sid are already blank and the exit event
                    // has been sent.
                    e.printStackTrace();
                }
            } else {
                // On failure nothing is stored, and the fields keep their text for another try.
                MessageDialog messageDialog = new MessageDialog(ChangePasswordActivity.this, resultInfo.getMessage());
                messageDialog.show();
            }
        }

    }

}
