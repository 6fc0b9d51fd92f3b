/*
 * Builds and sends the add and update forms for a single goods item as a file request, attaching
 * at most one image path alongside the JSON body. Both methods show the loading dialog and bind
 * its cancel action to their own route. onResponse keeps the server's detail record from a
 * successful add in goodsDetail. An update reply is only logged and forwarded with its status.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品修改
 */

public class GoodsUpdatePresenter extends BaseComponent {

    private ApiResponse response;

    public GoodsUpdatePresenter(Context context) {
        super(context);
        requestClient.addResponseListener(this);
    }

    /**
     * Starts as an empty record, so it is non-null before any add; it is replaced on each
     * successful add reply and left untouched by updates.
     */
    public GOODSDETAIL goodsDetail = new GOODSDETAIL();


    /**
     * 商品添加
     */
    public void addGoods(String goods_name, String category_id, String merchant_category_id, String price, String stock, String tag, String path) {
        loadingDialog.show();

        JSONObject json = new JSONObject();
        try {
            json.put("device", deviceInfo.toJson());
            json.put("token", sid);
            json.put("goods_name", goods_name);
            json.put("category_id", category_id);
            // The merchant category is sent only when given, and it goes under the key
            // merchant_category.
            if (!TextUtils.isEmpty(merchant_category_id)) {
                json.put("merchant_category", merchant_category_id);
            }
            json.put("goods_price", price);
            // Stock falls back to the string 0 when null or empty, so the field is always present
            // in the body.
            if (!TextUtils.isEmpty(stock)) {
                json.put("stock", stock);
            } else {
                json.put("stock", "0");
            }
        } catch (JSONException e) {
        }

        // With no path the list stays empty, and the request still goes out without a file.
        ArrayList<String> paths = new ArrayList<String>();
        if (!TextUtils.isEmpty(path)) {
            paths.add(path);
        }
        // The tag goes only to the file request; the cancel action below aborts by route alone.
        requestClient.sendFileRequest("admin/goods/add", json.toString(), tag, paths);

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/goods/add");
            }
        });
    }

    /**
     * 商品更新
     */
    public void updateGoods(String goods_id, String goods_name, String category_id, String merchant_category_id, String price, String stock, String tag, String path) {
        loadingDialog.show();

        JSONObject json = new JSONObject();
        try {
            json.put("device", deviceInfo.toJson());
            json.put("token", sid);
            // Same body as addGoods plus goods_id naming the item to change; the same stock
            // default and optional merchant category apply.
            json.put("goods_id", goods_id);
            json.put("goods_name", goods_name);
            json.put("category_id", category_id);
            if (!TextUtils.isEmpty(merchant_category_id)) {
                json.put("merchant_category", merchant_category_id);
            }
            json.put("goods_price", price);
            if (!TextUtils.isEmpty(stock)) {
                json.put("stock", stock);
            } else {
                json.put("stock", "0");
            }
        } catch (JSONException e) {
        }

        ArrayList<String> paths = new ArrayList<String>();
        if (!TextUtils.isEmpty(path)) {
            paths.add(path);
        }
        requestClient.sendFileRequest("admin/goods/update", json.toString(), tag, paths);

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest("admin/goods/update");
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

            // A switch on a String matches by equals, and only the add route has a case, so an
            // update reply goes straight to the shared closing steps.
            switch (url) {
                case "admin/goods/add":
                    if (response.getStatus() == 1) {
                        JSONObject object = json.optJSONObject("data");
                        // The server's record of the newly added item replaces goodsDetail, ready
                        // for callers once the status is forwarded below.
                        goodsDetail = GOODSDETAIL.fromJson(object);
                    }
                    break;
            }

            closeDialog();
            onResponse(url, content, response);
        } catch (JSONException e) {
            // On a body that is not valid JSON, closeDialog and the status forward above are
            // skipped; the raw content is logged and handed to showDataError.
            e.printStackTrace();
            AppLog2.info("===" + url + "返回===" + content);
            showDataError(content);
        }
    }





}
