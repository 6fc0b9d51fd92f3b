/*
 * Sends goods trash operations for an admin: moving one item to the trash, listing trashed goods
 * page by page, and restoring one item by id. The list calls share the refresh flag and the public
 * goods list. loadTrashGoods asks for page 1 and marks the reply for clearing, while
 * loadMoreTrashGoods asks for the next page and appends. onResponse parses goods only from a
 * successful trash-list reply. Unless parsing throws, it then closes the loading dialog and passes
 * the parsed status on.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.Pagination;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsOperationPresenter extends BaseComponent {
    private ApiResponse response;

    public GoodsOperationPresenter(Context context) {
        super(context);
        requestClient.addResponseListener(this);
    }

    /**
     * 移至回收区
     */
    public void moveToTrash(UserSession mUserSession, String goods_id, String tag) {

        // Unlike the other requests here, this one also sends the serialized user session, and it
        // neither shows the loading dialog nor installs a cancel listener.
        JSONObject json = new JSONObject();
        try {
            json.put("device", deviceInfo.toJson());
            json.put("session", mUserSession.toJson());
            json.put("token", sid);
            json.put("id", goods_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestClient.sendRequest("admin/goods/trash", json.toString());
    }

    /**
     * 回收商品列表
     */
    public ArrayList<GOODS> goods = new ArrayList<>();
    /**
     * Parsed only from a successful trash-list reply; a failed reply leaves the previous value in
     * place.
     */
    public Paginated paginated;
    public static final int PAGE_SIZE = 10;
    /**
     * Set by the last list call and read in onResponse to choose between clearing and appending.
     */
    private boolean refresh;


    public void loadTrashGoods(String keywords, boolean show) {

        if (show) {
            loadingDialog.show();
        }
        refresh = true;

        Pagination pagination = new Pagination();
        pagination.setPage(1);
        pagination.setCount(PAGE_SIZE);

        JSONObject json = new JSONObject();
        try {
            json.put("token", sid);
            json.put("pagination", pagination.toJson());
            json.put("device", deviceInfo.toJson());
            json.put("keywords", keywords);
        } catch (JSONException e) {
        }

        requestClient.sendRequest("admin/goods/trash/list", json.toString());

        // Cancelling the dialog closes it and aborts the pending list request by its route.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/goods/trash/list");
            }
        });
    }

    public void loadMoreTrashGoods(String keywords) {
        refresh = false;

        Pagination pagination = new Pagination();
        // The page number comes from the goods already held; for example, 20 goods gives
        // ceil(2.0)+1 = 3. No dialog is shown for this call.
        pagination.setPage((int) Math.ceil(goods.size() * 1.0 / PAGE_SIZE) + 1);
        pagination.setCount(PAGE_SIZE);

        JSONObject json = new JSONObject();
        try {
            json.put("token", sid);
            json.put("pagination", pagination.toJson());
            json.put("device", deviceInfo.toJson());
            json.put("keywords", keywords);
        } catch (JSONException e) {
        }

        requestClient.sendRequest("admin/goods/trash/list", json.toString());
    }


    /**
     * 根据id还原商品
     */
    public void restoreGoods(String id) {
        // Always shows the dialog, with no flag to suppress it; the cancel listener below aborts
        // only the restore route.
        loadingDialog.show();

        JSONObject json = new JSONObject();
        try {
            json.put("device", deviceInfo.toJson());
            json.put("token", sid);
            json.put("id", id);
        } catch (JSONException e) {
        }

        requestClient.sendRequest("admin/goods/restore", json.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/goods/restore");
            }
        });
    }


    @Override
    public void onResponse(String url, String content) {
        super.onResponse(url, content);
        try {
            JSONObject json = new JSONObject(content);
            AppLog2.info("===" + url + "返回===" + json.toString());
            response = ApiResponse.fromJson(json.optJSONObject("status"));

            // only the trash list response carries goods to parse
            if (url != "admin/goods/trash" && url != "admin/goods/restore" && url == "admin/goods/trash/list" && response.getStatus() == 1) {
                // The status is already checked in the outer condition, so pagination is replaced
                // only on success.
                paginated = Paginated.fromJson(json.optJSONObject("paginated"));
                if (response.getStatus() == 1) {
                    JSONArray array = json.optJSONArray("data");

                    // A page-1 load replaces the list, while a load-more reply is appended after
                    // the goods already held, with no sorting or duplicate check.
                    if (refresh) {
                        goods.clear();
                    }

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // A bad entry throws JSONException out of the loop, and the goods
                            // added up to that point stay in the list.
                            GOODS item = GOODS.fromJson(array.getJSONObject(i));
                            goods.add(item);
                        }
                    }
                }
            }

            // Trash and restore replies skip parsing but still reach this point, so their dialog
            // is closed and their status forwarded to the three-argument onResponse.
            closeDialog();
            onResponse(url, content, response);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog2.info("===" + url + "返回===" + content);
            showDataError(content);
        }
    }
}
