/*
 * Loads the order list and today's orders from the server in pages of ten, keeping the accumulated
 * results in the public orders list. A first-page load sets refresh so the next response replaces
 * the list, while a load-more sets it off so the response appends. The page requested by load-more
 * is derived from the current list size. Each response is parsed in onResponse, which updates
 * paginated, orders and hasNewOrder, then closes the loading dialog and forwards the url, raw json
 * and status to the base class's three-argument onResponse.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.ORDERS;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.hamster.model.Pagination;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderRequest extends BaseComponent {
	
	public static final int PAGE_SIZE = 10;
	
	private ApiResponse status;
	public Paginated paginated;
	public ArrayList<ORDERS> orders = new ArrayList<ORDERS>();
	/**
	 * Set only from a successful today-orders response, from data.has_new_order; optInt yields 0
	 * when the key is absent.
	 */
	public int hasNewOrder = 0;
	
	/**
	 * Read when a response arrives, not when the request is sent, so it reflects whichever load
	 * method was called most recently.
	 */
	private boolean refresh;
	
	public OrderRequest(Context context) {
		super(context);
		// Registers this object so responses for every url sent through requestClient come back to
		// onResponse.
		requestClient.addResponseListener(this);
	}
	
	public void loadOrders(UserSession session, String orderPaytype, String keywords, String token, boolean dialog){
		// Set before sending so the matching response clears orders before adding page one.
		refresh = true;
		if(dialog)
			loadingDialog.show();
		
		Pagination page = new Pagination();
		page.setPage(1);
		page.setCount(PAGE_SIZE);
		
		JSONObject jsonObject = new JSONObject();
		try {
			
			jsonObject.put("session", session.toJson());
			
			jsonObject.put("token", session.sid);
			jsonObject.put("pagination", page.toJson());
			jsonObject.put("device", deviceInfo.toJson());
			
			jsonObject.put("type", orderPaytype);
			jsonObject.put("keywords", keywords);
		} catch (JSONException e) {
		}
		
		requestClient.sendRequest("admin/orders/list", jsonObject.toString());
		// Cancelling the loading dialog closes it and cancels only the list request.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requestClient.cancelRequest("admin/orders/list");
			}
		});
	}
	
	public void loadMoreOrders(UserSession session, String orderPaytype, String keywords, String token){
		refresh = false;
		
		// Example: 10 orders gives ceil(1.0)=1, so page 2 is requested; 15 orders gives
		// ceil(1.5)=2, so page 3; an empty list gives page 1.
		int page = (int) (Math.ceil(orders.size() * 1.0 / PAGE_SIZE));
		Pagination pg = new Pagination();
		pg.setPage(page + 1);
		pg.setCount(PAGE_SIZE);
		
		// Unlike the first-page load, this body carries no token or device fields.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("pagination", pg.toJson());
			jsonObject.put("type", orderPaytype);
			jsonObject.put("keywords", keywords);
		} catch (JSONException e) {
		}
		
		requestClient.sendRequest("admin/orders/list", jsonObject.toString());
	}

	/**
	 * Same first-page load against the today endpoint; last_refresh_time is sent only when
	 * lastRefreshTime is non-empty.
	 */
	public void loadTodayOrders(UserSession session, String orderPaytype, String lastRefreshTime, String shopApi, boolean dialog){
		refresh = true;
		if(dialog)
			loadingDialog.show();		
		
		Pagination page = new Pagination();
		page.setPage(1);
		page.setCount(PAGE_SIZE);
		
		JSONObject jsonObject = new JSONObject();
		try {					
			jsonObject.put("session", session.toJson());
			
			jsonObject.put("token", session.sid);
			jsonObject.put("pagination", page.toJson());
			jsonObject.put("device", deviceInfo.toJson());
			jsonObject.put("type", orderPaytype);
			// An empty or null lastRefreshTime leaves the key out of the request entirely.
			if(!TextUtils.isEmpty(lastRefreshTime))
				jsonObject.put("last_refresh_time", lastRefreshTime);
			
		} catch (JSONException e) {
		}
		
		requestClient.sendRequest("admin/orders/today", jsonObject.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requestClient.cancelRequest("admin/orders/today");
			}
		});		
	}
	
	/**
	 * Same paging rule as loadMoreOrders, sent to the today endpoint with no loading dialog and no
	 * cancel listener.
	 */
	public void loadMoreTodayOrders(UserSession session, String orderPaytype, String lastRefreshTime, String shopApi){
		refresh = false;
		
		int page = (int) (Math.ceil(orders.size() * 1.0 / PAGE_SIZE));
		Pagination pg = new Pagination();
		pg.setPage(page + 1);
		pg.setCount(PAGE_SIZE);
		
		JSONObject jsonObject = new JSONObject();
		try {			
			jsonObject.put("session", session.toJson());
			jsonObject.put("pagination", pg.toJson());
			jsonObject.put("type", orderPaytype);		
			jsonObject.put("last_refresh_time", lastRefreshTime);
			
		} catch (JSONException e) {
		}
		
		requestClient.sendRequest("admin/orders/today", jsonObject.toString());
	}	
	
	/**
	 * The JSON is parsed before any branch, so a malformed body goes straight to the catch and no
	 * listener dispatch happens.
	 */
	@Override
	public void onResponse(String url, String json) {
		super.onResponse(url, json);
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			AppLog2.info("===" + url + "返回===" + jsonObject.toString());
			
			status = ApiResponse.fromJson(jsonObject.optJSONObject("status"));
			JSONArray jsonArray;
			JSONObject jsonObj;
			// A switch on a String compares with equals, so the url matches by content.
			switch (url) {
			case "admin/orders/list":
				// paginated is replaced even when the status is not 1, while orders is touched
				// only on status 1.
				paginated = Paginated.fromJson(jsonObject.optJSONObject("paginated"));
				if(status.getStatus() == 1){
					jsonArray = jsonObject.optJSONArray("data");
					
					// On refresh the old orders are dropped before adding; on load-more the new
					// page is appended to them.
					if(refresh)
						orders.clear();
					if(null != jsonArray && jsonArray.length() > 0){						
						for (int i=0;i<jsonArray.length();i++) {
							ORDERS order = ORDERS.fromJson(jsonArray.getJSONObject(i));
							orders.add(order);
						}
					}
				}
				break;
				
			case "admin/orders/today":
				paginated = Paginated.fromJson(jsonObject.optJSONObject("paginated"));
				if(status.getStatus() == 1){
					
					// Today's response nests the list under data.order_list instead of placing the
					// array directly under data.
					jsonObj = jsonObject.optJSONObject("data");
					hasNewOrder = jsonObj.optInt("has_new_order");
							
					jsonArray = jsonObj.optJSONArray("order_list");
					
					if(refresh){
						orders.clear();
					}
					if(null != jsonArray && jsonArray.length() > 0){						
						for (int i=0;i<jsonArray.length();i++) {
							ORDERS order = ORDERS.fromJson(jsonArray.getJSONObject(i));
							orders.add(order);
						}
					}
				}
				break;
					
			default:
				break;
			}
			
			// The dialog is closed before listeners are told, for both known urls and any other
			// url.
			closeDialog();
			onResponse(url, json, status);
		} catch (JSONException e) {
			// On a parse failure the raw body is logged and handed to showDataError.
			e.printStackTrace();
			AppLog2.info("===" + url + "返回===" + json);
			showDataError(json);
		}
	}

}
