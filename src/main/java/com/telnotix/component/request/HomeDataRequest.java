/*
 * Fetches the home screen data and keeps its order statistics in a public list. loadHomeData sends
 * device and session and can show the shared dialog, whose cancellation aborts the request by its
 * path. When the reply succeeds, onResponse rebuilds orderStats from data.order_stats, then closes
 * the dialog and forwards the status.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.OrderStat;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataRequest extends BaseComponent {

	private ApiResponse 		status;
	
	/**
	 * Rebuilt on each successful reply, so it holds only the most recent statistics. A failed
	 * status leaves the earlier contents in place.
	 */
	public ArrayList<OrderStat> 		orderStats	= new ArrayList<OrderStat>();
	
	public HomeDataRequest(Context context) {
		super(context);
		requestClient.addResponseListener(this);
	}
	
	public void loadHomeData(UserSession userSession, String guid, boolean showDialog){
		// Passing false lets the data load without a visible dialog, for example during a
		// background refresh.
		if (showDialog) {
			loadingDialog.show();
		}
		JSONObject tmpparam = new JSONObject();
        try {
            // 拼装自定义参数
			tmpparam.put("device", deviceInfo.toJson());
			tmpparam.put("session", userSession.toJson());
        } catch (JSONException e) {
        }
        //发送请求
        requestClient.sendRequest("admin/home/data", tmpparam.toString());
        //取消请求
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        	// Attached even when the dialog wasn't shown, so cancellation only takes effect if the
        	// dialog is showing.
        	@Override
        	public void onCancel(DialogInterface dialog) {
        		// 有取消进度条操作时，取消完成回调，关闭dialog
        		closeDialog();
        		requestClient.cancelRequest("admin/home/data");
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
        	//根据不同地址返回请求数据
        	if (url == "admin/home/data") {
        		if (status.getStatus() == 1) {
					// The order_stats array sits inside the data object, not at the top level of
					// the reply.
					JSONArray orderstatsjosns = jo.optJSONObject("data").optJSONArray("order_stats");
                	// Cleared before checking the array, so a missing or empty order_stats leaves
                	// an empty list and not stale entries.
                	orderStats.clear();
                	if (orderstatsjosns != null && orderstatsjosns.length() > 0) {
    					orderStats.clear();
    					for (int i = 0; i < orderstatsjosns.length(); i++) {
    						JSONObject orderstatsjson = orderstatsjosns.getJSONObject(i);
    						OrderStat orderStat = OrderStat.fromJson(orderstatsjson);
    						orderStats.add(orderStat);
    					}
    				}
        		}
        	}
        	closeDialog();
			// Forwards after orderStats is filled, so the callback sees the new statistics.
			onResponse(url, content, status);
        } catch (JSONException e) {
            e.printStackTrace();
            //解析失败
            AppLog2.info("===" + url + "返回===" + content);
            showDataError(content);
        }
	}

}
