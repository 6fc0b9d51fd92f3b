/*
 * Sends the goods-promotion add, update and delete calls to the server and hands each reply back
 * through the inherited response path. Every request method shows the shared loading dialog and
 * builds a JSON body from the inherited device info and sid token plus its own fields. It sends
 * the body under an endpoint path and then binds dialog cancellation to that same path. The
 * constructor registers the object as a listener on requestClient, so replies come back through
 * onResponse. There, the status is parsed, the dialog is closed and the three-argument onResponse
 * is called.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.util.AppLog2;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsPromoteRequest extends BaseComponent {
	
	/**
	 * Replaced on every reply, so it always holds the status of the most recent response, whatever
	 * endpoint it came from.
	 */
	private ApiResponse 		status;
	
	public GOODSDETAIL			goodsDetail	= new GOODSDETAIL();
	
	public GoodsPromoteRequest(Context context) {
		super(context);
		requestClient.addResponseListener(this);
	}
	
	//{device, token, id, promote_price, start_date, end_date}
	public void addPromote( String id, String promotePrice ,String start_date ,String end_date){
		//显示加载进度条
		loadingDialog.show();
		// The body always carries device and token; the promotion fields are put in as given, so a
		// null argument leaves that key out of the body.
		JSONObject tmpparam = new JSONObject();
        try {
            // 拼装自定义参数
        	tmpparam.put("device", deviceInfo.toJson());
        	// The token comes from the inherited sid value, not from a UserSession object as in
        	// the other request classes.
        	tmpparam.put("token", sid);
        	tmpparam.put("id", id);
        	tmpparam.put("promote_price", promotePrice);
            tmpparam.put("start_date", start_date);
            tmpparam.put("end_date", end_date);
        } catch (JSONException e) {
        }
        //发送请求
        requestClient.sendRequest("admin/goods/promote/add", tmpparam.toString());
        //取消请求
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        	// Dialog.setOnCancelListener keeps only one listener, so when calls overlap,
        	// cancelling the shared dialog cancels only the path of the last call made.
        	@Override
        	public void onCancel(DialogInterface dialog) {
        		// 有取消进度条操作时，取消完成回调，关闭dialog
        		closeDialog();
        		// The path passed here must match the one given to sendRequest, because
        		// requestClient identifies the request to cancel by this string.
        		requestClient.cancelRequest("admin/goods/promote/add");
        	}
        });
	}
	
	//更新
	public void updatePromote( String id, String promotePrice ,String start_date ,String end_date){
		//显示加载进度条
		loadingDialog.show();
		JSONObject tmpparam = new JSONObject();
        try {
            // 拼装自定义参数
        	tmpparam.put("device", deviceInfo.toJson());
        	tmpparam.put("token", sid);
        	tmpparam.put("id", id);
        	tmpparam.put("promote_price", promotePrice);
            tmpparam.put("start_date", start_date);
            tmpparam.put("end_date", end_date);
        } catch (JSONException e) {
        }
        //发送请求
        requestClient.sendRequest("admin/goods/promote/update", tmpparam.toString());
        //取消请求
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        	@Override
        	public void onCancel(DialogInterface dialog) {
        		// 有取消进度条操作时，取消完成回调，关闭dialog
        		closeDialog();
        		// Cancels the update request by its path, in the same way as the add request.
        		requestClient.cancelRequest("admin/goods/promote/update");
        	}
        });
	}

    //删除
    public void deletePromote( String id){
        //显示加载进度条
        loadingDialog.show();
        JSONObject tmpparam = new JSONObject();
        try {
            // 拼装自定义参数
            tmpparam.put("device", deviceInfo.toJson());
            tmpparam.put("token", sid);
            tmpparam.put("id", id);
        } catch (JSONException e) {
        }
        //发送请求
        requestClient.sendRequest("admin/goods/promote/delete", tmpparam.toString());
        //取消请求
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 有取消进度条操作时，取消完成回调，关闭dialog
                closeDialog();
                // Cancels the delete request by its path; the delete body carries only device,
                // token and id.
                requestClient.cancelRequest("admin/goods/promote/delete");
            }
        });
    }

	@Override
	public void onResponse(String url, String content) {
		// The base handler runs first, before any parsing, for every reply.
		super.onResponse(url, content);
		try {
        	//创建json对象
        	JSONObject jo = new JSONObject(content);
        	AppLog2.info("===" +  url + "返回===" + jo.toString());
        	//取得status对象
        	status = ApiResponse.fromJson(jo.optJSONObject("status"));

            switch (url) {
                case "admin/goods/promote/add":
                case "admin/goods/promote/update":
                case "admin/goods/promote/delete":
                    break;
                default:
                    break;
            }
        	// The dialog closes whether the status reports success or failure; callers read the
        	// status in the three-argument callback.
        	closeDialog();
			onResponse(url, content, status);
        } catch (JSONException e) {
            e.printStackTrace();
            //解析失败
            AppLog2.info("===" + url + "返回===" + content);
            // A body that isn't valid JSON skips the callback, and the raw content goes to
            // showDataError instead.
            showDataError(content);
        }
	}

}
