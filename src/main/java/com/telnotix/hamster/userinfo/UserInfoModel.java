/*
 * Fetches one user's profile from the admin/user/info API and keeps the last parsed result.
 * requestUserInfo shows the loading dialog and sends a JSON body holding device info, token and
 * user_id. onResponse parses the reply and stores user only when the status is 1. It then closes
 * the dialog and forwards the method, the raw text and the status to the three-argument
 * onResponse.
 */
package com.telnotix.hamster.userinfo;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.component.request.BaseComponent;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.ResponseParser;
import com.telnotix.hamster.model.USER;
import com.telnotix.util.AppLog2;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel extends BaseComponent implements UserInfoSource {

    private USER user;

    private ApiResponse status;

    public UserInfoModel(Context context) {
        super(context);
        requestClient.addResponseListener(this);
    }

    @Override
    public USER getUser() {
        return user;
    }

    @Override
    public void requestUserInfo(String userId) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device",deviceInfo.toJson());
            jsonObject.put("token",sid);
            jsonObject.put("user_id",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/user/info", jsonObject.toString());

        // Cancelling the dialog closes it and cancels the pending request by its API name.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/user/info");
            }
        });
    }

    @Override
    public void onResponse(String method, String result) {
        super.onResponse(method, result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            AppLog2.info("==="+method+ "返回==="+  jsonObject.toString());
            status = ApiResponse.fromJson(jsonObject.optJSONObject("status"));

            // A failed status leaves user as it was, which is null if no request has succeeded
            // yet.
            if ("admin/user/info".equals(method) && status.getStatus() == 1) {
                ResponseParser parser = ResponseParser.parse(jsonObject.optJSONObject("data"));
                user  = USER.fromBean(parser);
            }
            closeDialog();
            onResponse(method, result, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog2.info("==="+method+ "返回==="+result);
            // Unparseable JSON skips closeDialog and the three-argument onResponse; showDataError
            // gets the raw text instead.
            showDataError(result);
        }
    }
}
