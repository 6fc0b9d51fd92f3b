/*
 * Sends QR code validate and bind requests with the device info and user session, each behind a
 * cancellable loading dialog. Responses for either endpoint are parsed only for their status
 * object, which is stored and forwarded with the url and raw json to the base class's
 * three-argument onResponse after the dialog closes. No response data beyond the status is kept
 * here.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;

import org.json.JSONException;
import org.json.JSONObject;

public class QrcodeRequest extends BaseComponent {
	
	private ApiResponse status;

	public QrcodeRequest(Context context) {
		super(context);
		requestClient.addResponseListener(this);
	}
	
	/**
	 * 验证二维码
	 * @param code 二维码内容
	 */
	public void validateQrcode(UserSession session, String code, String token){
		// The loading dialog is shown before sending, and cancelling it cancels the validate
		// request.
		loadingDialog.show();
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("device", deviceInfo.toJson());
			jsonObject.put("session", session.toJson());
			jsonObject.put("code", code);
		} catch (JSONException e) {
		}
		
		requestClient.sendRequest("mobile/qrcode/validate", jsonObject.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requestClient.cancelRequest("mobile/qrcode/validate");
			}
		});
	}

	/**
	 * 绑定二维码
	 * @param code	二维码内容
	 * @param type	操作类型
	 */
	public void bindQrcode(UserSession session, String code, String type, String token){
		// Bind sends the same body as validate plus the type field, to a separate endpoint.
		loadingDialog.show();
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("device", deviceInfo.toJson());
			jsonObject.put("session", session.toJson());
			jsonObject.put("code", code);
			jsonObject.put("type", type);
		} catch (JSONException e) {
		}
		
		requestClient.sendRequest("mobile/qrcode/bind", jsonObject.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requestClient.cancelRequest("mobile/qrcode/bind");
			}
		});
	}
	
	@Override
	public void onResponse(String url, String json) {
		super.onResponse(url, json);
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			AppLog2.info("===" + url + "返回===" + jsonObject.toString());
			
			// Only the status object is read; the caller gets the raw json to pull out any other
			// fields.
			status = ApiResponse.fromJson(jsonObject.optJSONObject("status"));
			
			// The dialog closes before listeners run, whichever url answered.
			closeDialog();
			onResponse(url, json, status);
		} catch (JSONException e) {
			// On invalid JSON the raw body is logged and shown through showDataError instead of
			// being dispatched.
			e.printStackTrace();
			AppLog2.info("===" + url + "返回===" + json);
			showDataError(json);
		}
	}
}
