/*
 * Requests the signed-in user's profile and signs out. A successful profile reply is stored in
 * userInfo, and its role and privilege are copied onto the application object. Both are set before
 * listeners are told and stay reachable after this component is gone.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.UserInfo;
import com.telnotix.util.AppLog2;

import org.json.JSONException;
import org.json.JSONObject;

public class UserComponent extends BaseComponent {
    private ApiResponse status;
    public UserInfo userInfo;

    public UserComponent(Context context) {
        super(context);

        requestClient.addResponseListener(this);
    }

    /**
     * 获取用户信息
     */
    public void requestUserInfo(String sid) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device", deviceInfo.toJson());
            // The token here is the argument, not the sid field read from preferences.
            jsonObject.put("token", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestClient.sendRequest("admin/user/userinfo", jsonObject.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/user/userinfo");
            }
        });
    }

    /**
     * 退出登录
     */
    public void signOut(String sid) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("device", deviceInfo.toJson());

            // The token here is the sid field, read from the userInfo preferences when this
            // component was built.
            jsonObject.put("token", this.sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestClient.sendRequest("admin/user/signout", jsonObject.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();

                requestClient.cancelRequest("admin/user/signout");
            }
        });
    }

    @Override
    public void onResponse(String urlString, String json) {
        super.onResponse(urlString, json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            AppLog2.info("===" + urlString + "返回===" + jsonObject.toString());

            status = ApiResponse.fromJson(jsonObject.optJSONObject("status"));

            // Only a status 1 profile reply changes userInfo and the application fields. A failed
            // reply or a sign-out reply leaves them as they were.
            if (urlString == "admin/user/userinfo") {
                if (status.getStatus() == 1) {
                    userInfo = UserInfo.fromJson(jsonObject.optJSONObject("data"));

                    // Written onto the shared application object, so other screens reading
                    // userRole and userPrivilege see the new values.
                    application.userRole = userInfo.getRole();

                    application.userPrivilege = userInfo.getPrivilege();
                }
            }
            closeDialog();
            onResponse(urlString, json, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog2.info("===" + urlString + "返回===" + json);
            // Non-JSON replies show the data error dialog instead of notifying listeners.
            showDataError(json);
        }
    }
}
