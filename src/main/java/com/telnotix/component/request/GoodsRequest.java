/*
 * Loads the goods category list and a paged goods list, and keeps the parsed results in public
 * lists for the caller to read after the response callback. loadCategories and loadGoods show the
 * shared dialog and bind cancellation to their endpoint path. loadMoreGoods sends the next page
 * quietly, with no dialog. The isRefresh flag carries the choice between replacing and appending
 * from the request method to onResponse. There, category replies rebuild categoryList and mark
 * parents, and list replies fill goodsList and pagination, before the dialog is closed and the
 * status is forwarded.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.Pagination;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsRequest extends BaseComponent {
	
	/**
	 * Sets both the count asked for per page and the divisor that loadMoreGoods uses to work out
	 * the next page number.
	 */
	public static final int	PAGE_SIZE	= 10;
	
	private ApiResponse	status;
	
	/**
	 * Grows by one page per loadMoreGoods reply, and is emptied only by a reply that follows
	 * loadGoods.
	 */
	public ArrayList<GOODS>			goodsList		= new ArrayList<GOODS>();
	public ArrayList<CATEGORY>      categoryList	= new ArrayList<CATEGORY>();
	/**
	 * Replaced on every successful list reply; it stays null until the first one arrives.
	 */
	public Paginated                pagination;
	
	/**
	 * Holds the mode of the last call made, not of the request that replied; loadGoods sets it
	 * true and loadMoreGoods sets it false.
	 */
	private boolean                 isRefresh;
	
	public GoodsRequest(Context context) {
		super(context);
		requestClient.addResponseListener(this);
	}
	
	//商品分类请求
	
	public static final String SORT_ORDER       = "sort_order";
    public static final String SORT_CLICK_DESC  = "click_desc";
    public static final String SORT_CLICK_ASC   = "click_asc";
    public static final String SORT_PRICE_DESC  = "price_desc";
    public static final String SORT_PRICE_ASC   = "price_asc";
	
	public void loadCategories(UserSession userSession,String page) {
		//显示加载进度条
		loadingDialog.show();
		JSONObject tmpparam = new JSONObject();
		try {
			// The body carries only session and device; page is not sent.
			tmpparam.put("session", userSession.toJson());
			tmpparam.put("device", deviceInfo.toJson());
		} catch (JSONException e) {
		}
		//发送请求
		requestClient.sendRequest("admin/goods/category", tmpparam.toString());
		//取消请求
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// 有取消进度条操作时，取消完成回调，关闭dialog
				closeDialog();
				requestClient.cancelRequest("admin/goods/category");
			}
		});
	}
	
	//商品列表请求内容
    public void loadGoods(UserSession userSession, String on_sale, String stock_warning, String sort_by, String keywords, int category_id,String guid, boolean isShowloadingDialog, boolean isRefresh) {
        // With the dialog hidden, the cancel listener is still attached below, so it only matters
        // if another call shows the dialog.
        if(isShowloadingDialog){
            loadingDialog.show();
        }
        // Set to true whatever the isRefresh argument is, so the reply to this call always clears
        // goodsList before adding rows.
        this.isRefresh = true;

        // 设置分页信息
        Pagination pagination = new Pagination();
        // Always asks for the first page, which matches replacing the whole list.
        pagination.setPage(1);// 第1页
        pagination.setCount(PAGE_SIZE);// 取得数量
        JSONObject tmpparam = new JSONObject();
        try {
            tmpparam.put("session", userSession.toJson());
            tmpparam.put("pagination", pagination.toJson());
            tmpparam.put("device", deviceInfo.toJson());
            tmpparam.put("on_sale", on_sale);
            tmpparam.put("stock", stock_warning);
            tmpparam.put("sort_by", sort_by);
            tmpparam.put("keywords", keywords);
            // A category_id of 0 leaves the key out of the body, so the list is not filtered by
            // category.
            if(category_id!=0)      {tmpparam.put("category_id", category_id);}
        } catch (JSONException e) {
        }
        // 发送请求
        requestClient.sendRequest("admin/goods/list", tmpparam.toString());
        // 取消请求
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 有取消进度条操作时，取消完成回调，关闭dialog
                closeDialog();
                requestClient.cancelRequest("admin/goods/list");
            }
        });
    }

    /**
     * Sends no dialog and no cancel listener, so this request can't be cancelled through the
     * dialog.
     */
    public void loadMoreGoods(UserSession userSession, String on_sale, String stock_warning, String sort_by, String keywords, int category_id,String guid, boolean isRefresh) {


        this.isRefresh = false;
        // 设置分页信息
        Pagination pagination = new Pagination();
        // The next page is derived from how many rows are held: 20 rows gives ceil(2.0)+1 = 3, 25
        // rows gives ceil(2.5)+1 = 4, and an empty list gives page 1.
        pagination.setPage((int) Math.ceil(goodsList.size() * 1.0 / PAGE_SIZE) + 1);// 第pi页
        pagination.setCount(PAGE_SIZE);// 取得数量
        JSONObject tmpparam = new JSONObject();
        try {
            tmpparam.put("session", userSession.toJson());
            tmpparam.put("pagination", pagination.toJson());
            tmpparam.put("device", deviceInfo.toJson());
            tmpparam.put("on_sale", on_sale);
            tmpparam.put("stock", stock_warning);
            tmpparam.put("sort_by", sort_by);
            tmpparam.put("keywords", keywords);
            if(category_id!=0)      {tmpparam.put("category_id", category_id);}
        } catch (JSONException e) {
        }
        // 发送请求
        requestClient.sendRequest("admin/goods/list", tmpparam.toString());
    }

    @Override
    public void onResponse(String url, String content) {
        super.onResponse(url, content);
        try {
            // 创建json对象
            JSONObject jo = new JSONObject(content);
            AppLog2.info("===" + url + "返回===" + jo.toString());
            // 取得status对象
            status = ApiResponse.fromJson(jo.optJSONObject("status"));


            if (url == "admin/goods/category") {
                if (status.getStatus() == 1) {
                    JSONArray datajsons = jo.optJSONArray("data");
                    // The list is cleared before refilling, so a successful reload replaces it; a
                    // missing or empty data array leaves it empty.
                    categoryList.clear();
                    if (datajsons != null && datajsons.length() > 0) {
                        for (int i = 0; i < datajsons.length(); i++) {
                            JSONObject datajson = datajsons.getJSONObject(i);
                            CATEGORY category = CATEGORY.fromJson(datajson);
                            categoryList.add(category);
                        }
                    }
                    //查看每个分类的是否有子分类
                    for (int i = 0; i <categoryList.size() ; i++) {
                        for (int j = 0; j <categoryList.size() ; j++) {
                            if(categoryList.get(i).getCat_id()==categoryList.get(j).getParent_id()){
                                categoryList.get(i).setHave_child(true);
                                break;
                            }
                        }
                    }
                }

            } else if (url == "admin/goods/list" && status.getStatus() == 1) {
                    // Read before the rows, so pagination describes the page just received even
                    // when its data array is empty.
                    this.pagination = Paginated.fromJson(jo.optJSONObject("paginated"));
                    if (status.getStatus() == 1) {
                        JSONArray datajsons = jo.optJSONArray("data");
                        // Only a reply after loadGoods clears the list; after loadMoreGoods the
                        // new rows are added to the end.
                        if (isRefresh) {
                            goodsList.clear();
                        }
                        if (datajsons != null && datajsons.length() > 0) {
                            for (int i = 0; i < datajsons.length(); i++) {
                                JSONObject datajson = datajsons.getJSONObject(i);
                                GOODS goods = GOODS.fromJson(datajson);
                                goodsList.add(goods);
                            }
                        }
                    }
            }


            // Reached for every endpoint and status, so the dialog closes even when the server
            // reports failure.
            closeDialog();

            onResponse(url, content, status);

        } catch (JSONException e) {
            e.printStackTrace();
            // 解析失败
            AppLog2.info("===" + url + "返回===" + content);
            // A body that isn't valid JSON bypasses the status callback; both lists keep their
            // previous contents.
            showDataError(content);
        }
    }

}
