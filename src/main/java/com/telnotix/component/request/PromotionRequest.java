/*
 * Sends promotion requests for listing, paging, detail, add, update and delete, and keeps parsed
 * results in the public promotions list and promotionDetail. The list and load-more calls share
 * the refresh flag the same way as order paging: true replaces the list on response, false
 * appends. Every request except load-more shows the loading dialog and installs a cancel listener
 * that cancels that endpoint. onResponse parses the status for every url, fills the list or detail
 * for the two read endpoints, then closes the dialog and forwards the result to the base class's
 * three-argument onResponse.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.hamster.model.Pagination;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionRequest extends BaseComponent {
	
	public static final int PAGE_SIZE = 10;
	
	private ApiResponse status;
	public Paginated paginated;
	public ArrayList<GOODS> promotions = new ArrayList<GOODS>();
	/**
	 * Starts as an empty GOODS and is replaced only when a detail response has status 1.
	 */
	public GOODS promotionDetail = new GOODS();
	
	private boolean refresh;
	
	public PromotionRequest(Context context) {
		super(context);
		requestClient.addResponseListener(this);
	}
	
	/**
	 * 查看促销活动列表
	 * @param keywords	搜索关键词
	 */
	public void loadPromotions(String promotetype, String keywords, String token, boolean dialog){
		// The dialog flag controls only the loading spinner; the request is sent either way.
		if(dialog)
			loadingDialog.show();
		// Set before sending so the list response clears promotions before adding page one.
		refresh = true;
		
		Pagination page = new Pagination();
		page.setPage(1);
		page.setCount(PAGE_SIZE);
		
		JSONObject jsonObject = new JSONObject();
		try {
			// The token sent is the sid field from the base class.
			jsonObject.put("token", sid);
			jsonObject.put("pagination", page.toJson());
			jsonObject.put("device", deviceInfo.toJson());
			jsonObject.put("status", promotetype);
			jsonObject.put("keywords", keywords);
		} catch (JSONException e) {
		}
		
		requestClient.sendRequest("admin/promotion/list", jsonObject.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requestClient.cancelRequest("admin/promotion/list");
			}
		});
	}
	
	/**
	 * 更多加载的查看促销活动列表
	 * @param keywords	搜索关键词
	 */
	public void loadMorePromotions(String promotetype, String keywords, String token){
		// Load-more shows no dialog and installs no cancel listener.
		refresh = false;
		
		// Example: 20 promotions gives ceil(2.0)=2, so page 3 is requested; 0 gives page 1.
		int page = (int) (Math.ceil(promotions.size() * 1.0 / PAGE_SIZE));
		Pagination pg = new Pagination();
		pg.setPage(page + 1);
		pg.setCount(PAGE_SIZE);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pagination", pg.toJson());
			jsonObject.put("token", sid);
			jsonObject.put("pagination", pg.toJson());
			jsonObject.put("device", deviceInfo.toJson());
			jsonObject.put("status", promotetype);
			jsonObject.put("keywords", keywords);
		} catch (JSONException e) {
		}
		
		requestClient.sendRequest("admin/promotion/list", jsonObject.toString());
	}
	
	/**
	 * 查看促销详情
	 * @param goodsid	商品id
	 */
	public void loadPromotionDetail(String goodsid, String token){
		// The detail request always shows the loading dialog, unlike the list methods.
		loadingDialog.show();
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("device", deviceInfo.toJson());
			jsonObject.put("token", sid);
			jsonObject.put("goods_id", goodsid);
		} catch (JSONException e) {
		}
		
		requestClient.sendRequest("admin/promotion/detail", jsonObject.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requestClient.cancelRequest("admin/promotion/detail");
			}
		});
	}
	
	/**
	 * 添加促销
	 */
	public void addPromotion(String goodsid, String begintime, String overtime,String price, String token){
		// Add and update send the same fields (goods_id, start_time, end_time, promote_price) and
		// differ only in endpoint.
		loadingDialog.show();
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("device", deviceInfo.toJson());
			jsonObject.put("token", sid);
			jsonObject.put("goods_id", goodsid);
			jsonObject.put("start_time", begintime);
			jsonObject.put("end_time", overtime);
			jsonObject.put("promote_price", price);
		} catch (JSONException e) {
		}
		
		requestClient.sendRequest("admin/promotion/add", jsonObject.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requestClient.cancelRequest("admin/promotion/add");
			}
		});
	}
	
	/**
	 * 编辑促销
	 */
	public void updatePromotion(String goodsid, String begintime, String overtime,String price, String token){
		loadingDialog.show();
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("device", deviceInfo.toJson());
			jsonObject.put("token", sid);
			jsonObject.put("goods_id", goodsid);	
			jsonObject.put("start_time", begintime);
			jsonObject.put("end_time", overtime);
			jsonObject.put("promote_price", price);
		} catch (JSONException e) {
		}
		
		requestClient.sendRequest("admin/promotion/update", jsonObject.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requestClient.cancelRequest("admin/promotion/update");
			}
		});
	}
	
	/**
	 * 删除促销
	 */
	public void deletePromotion(String goodsid, String token){
		// Delete identifies the promotion by goods_id alone.
		loadingDialog.show();
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("device", deviceInfo.toJson());
			jsonObject.put("token", sid);
			jsonObject.put("goods_id", goodsid);
		} catch (JSONException e) {
		}
		
		requestClient.sendRequest("admin/promotion/delete", jsonObject.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requestClient.cancelRequest("admin/promotion/delete");
			}
		});
	}

	
	@Override
	public void onResponse(String url, String json) {
		super.onResponse(url, json);
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			AppLog2.info("===" + url + "返回===" + jsonObject.toString());
			// The status is parsed for every url, so add, update and delete responses still reach
			// listeners with their status.
			status = ApiResponse.fromJson(jsonObject.optJSONObject("status"));
			JSONArray jsonArray;
			// List responses refresh paginated regardless of status and change promotions only on
			// status 1.
			if(url == "admin/promotion/list"){
				paginated = Paginated.fromJson(jsonObject.optJSONObject("paginated"));
				if(status.getStatus() == 1){
					jsonArray = jsonObject.optJSONArray("data");
					// With refresh false the new page is appended after the items already held.
					if(refresh)
						promotions.clear();
					if(null != jsonArray && jsonArray.length() > 0){
						for (int i=0;i<jsonArray.length();i++) {
							GOODS promotion = GOODS.fromJson(jsonArray.getJSONObject(i));
							promotions.add(promotion);
						}
					}
				}
			}else if(url == "admin/promotion/detail"){
				// The detail object is read from the data field of the response.
				if(status.getStatus() == 1)
					promotionDetail = GOODS.fromJson(jsonObject.optJSONObject("data"));
			}
			
			// The dialog is closed and listeners are notified for every url that parses as JSON.
			closeDialog();
			onResponse(url, json, status);
		} catch (JSONException e) {
			// A body that is not valid JSON is logged raw and passed to showDataError, and no
			// listener dispatch happens.
			e.printStackTrace();
			AppLog2.info("===" + url + "返回===" + json);
			showDataError(json);
		}
	}
	
}
