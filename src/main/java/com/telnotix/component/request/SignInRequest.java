/*
 * Signs a user in against a chosen shop API and, on success, stores the session for later
 * requests. signIn points requestClient at the given API before sending the username and password,
 * and remembers the API so the reply handler can save it. onResponse logs only the URL, then saves
 * uid, sid, username and API in one commit when the status is 1. It then closes the dialog and
 * forwards the status.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.UserInfo;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInRequest extends BaseComponent {

	private ApiResponse 		status;
	
	/**
	 * Kept from signIn so the reply handler can store it; a second signIn before the reply
	 * overwrites it.
	 */
	private String shopApi;
	
	public SignInRequest(Context context) {
		super(context);
		requestClient.addResponseListener(this);
	}
	
	public void signIn(String userName, String password, String shopApi) {
		loadingDialog.show();
		this.shopApi = shopApi;
		// Must run before sendRequest so the sign-in request goes to the chosen shop API.
		requestClient.setApi(shopApi);
		JSONObject param = new JSONObject();
		try {
			param.put("device", deviceInfo.toJson());
			param.put("username", userName);
			param.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestClient.sendRequest("admin/user/signin", param.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requestClient.cancelRequest("admin/user/signin");
			}
		});
	}
	
	@Override
	public void onResponse(String url, String content) {
		super.onResponse(url, content);
		try {
			//创建json对象
        	JSONObject jo = new JSONObject(content);
        	// 返回内容含有会话信息，不写入日志
        	AppLog2.info("===" +  url + "返回===");
        	//取得status对象
        	status = ApiResponse.fromJson(jo.optJSONObject("status"));
        	//根据不同地址返回请求数据
        	if (url == "admin/user/signin") {
        		if (status.getStatus() == 1) {
        			//取得data对象
                    JSONObject datajson = jo.optJSONObject("data");
                    // Session and user info are read from inside the data object; the saved sid is
                    // what the other request classes read as their token.
                    UserSession userSession = UserSession.fromJson(datajson.optJSONObject("session"));
                    UserInfo userInfo = UserInfo.fromJson(datajson.optJSONObject("userinfo"));
                    //保存用户信息
                    editor.putString("uid",userSession.uid);
                    editor.putString("sid",userSession.sid);
                    editor.putString("uname", userInfo.getUserName());
					editor.putString("shopapi", shopApi);
                    editor.commit();
        		}
        	}
        	closeDialog();
			// Forwarded after the save, so the callback can read the stored session.
			onResponse(url, content, status);
		} catch (JSONException e) {
			e.printStackTrace();
			// 解析失败
			AppLog2.info("===" + url + "返回===" + content);
			showDataError(content);
		}
	}
}
