/*
 * Sends the request that toggles a goods item's sale state and relays the reply status. toggleSale
 * shows the shared dialog, sends device, session, id and type, and ties dialog cancellation to the
 * endpoint path. onResponse only parses the status before it closes the dialog and forwards the
 * result; no data is kept.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSaleRequest extends BaseComponent {

	private ApiResponse 		status;
	
	public GoodsSaleRequest(Context context) {
		super(context);
		requestClient.addResponseListener(this);
	}
	
	//{device, session, id, type}
	public void toggleSale(UserSession userSession, String id, String type, String guid){
		//显示加载进度条
		loadingDialog.show();
		JSONObject tmpparam = new JSONObject();
        try {
            // 拼装自定义参数
        	tmpparam.put("device", deviceInfo.toJson());
			// This endpoint identifies the user through the full session object, not the sid
			// token.
			tmpparam.put("session", userSession.toJson());
        	tmpparam.put("id", id);
			tmpparam.put("type", type);
        } catch (JSONException e) {
        }
        //发送请求
        requestClient.sendRequest("admin/goods/toggle/sale", tmpparam.toString());
        //取消请求
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        	@Override
        	public void onCancel(DialogInterface dialog) {
        		// 有取消进度条操作时，取消完成回调，关闭dialog
        		closeDialog();
        		// Cancels by the same path string that sendRequest was given.
        		requestClient.cancelRequest("admin/goods/toggle/sale");
        	}
        });
	}

	@Override
	public void onResponse(String url, String content) {
		super.onResponse(url, content);
		try {
        	//创建json对象
        	JSONObject jo = new JSONObject(content);
        	AppLog2.info("===" +  url + "返回===" + jo.toString());
        	//取得status对象
        	status = ApiResponse.fromJson(jo.optJSONObject("status"));
        	// Only the status is used; whatever the data block holds is left for the callback to
        	// read from content.
        	closeDialog();
			onResponse(url, content, status);
        } catch (JSONException e) {
            e.printStackTrace();
            //解析失败
            AppLog2.info("===" + url + "返回===" + content);
            showDataError(content);
        }
	}

}
