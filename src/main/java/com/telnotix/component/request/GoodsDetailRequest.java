/*
 * Sends the goods-item requests, each built on the same device, token and goods id base, and shows
 * a cancelable loading dialog while they run. Replies come back through onResponse, which stores
 * what a successful reply carries in the public field for its url and then passes every reply on,
 * so callers read those fields in the three-argument callback. Replies to the alone-sale,
 * free-shipping and description-save requests store nothing and are only passed on.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One goods item: its detail and description, its switches (alone sale, free shipping, hot / new /
 * best), saving its description and uploading a picture for it.
 */
public class GoodsDetailRequest extends BaseComponent {

    /**
     * The status of the last reply, handed on with it.
     */
    private ApiResponse response;

    public GOODSDETAIL goodsDetail = new GOODSDETAIL();
    public String goodsDesc;
    /** The suggest switch the last toggle/suggest reply changed ("hot", "new" or "best") and its new value. */
    public String suggestType;
    public int suggestValue;
    /** The address of the last uploaded picture. */
    public String imageUrl;

    public GoodsDetailRequest(Context context) {
        super(context);
    }

    /**
     * Builds the part every request shares; a JSONException while putting is dropped, leaving that
     * key out.
     */
    private JSONObject params(String goodsId) {
        JSONObject json = new JSONObject();
        try {
            json.put("device", deviceInfo.toJson());
            json.put("token", sid);
            json.put("goods_id", goodsId);
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Cancelling the dialog closes it and cancels the request by its url; each send sets the
     * listener again for its own url.
     */
    private void send(final String url, JSONObject json) {
        loadingDialog.show();
        requestClient.sendRequest(url, json.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requestClient.cancelRequest(url);
            }
        });
    }

    /**
     * 商品详情
     */
    public void getGoodsDetail(String goodsId) {
        send("admin/goods/detail", params(goodsId));
    }

    /**
     * 商品描述
     */
    public void getGoodsDesc(String goodsId) {
        send("admin/goods/desc", params(goodsId));
    }

    /**
     * 单独销售
     */
    public void toggleAloneSale(String goodsId, boolean on) {
        JSONObject json = params(goodsId);
        try {
            // Booleans travel as 1 or 0.
            json.put("is_alone_sale", on ? 1 : 0);
        } catch (JSONException e) {
        }
        send("admin/goods/toggle/gifts", json);
    }

    /**
     * 包邮
     */
    public void toggleFreeShipping(String goodsId, boolean on) {
        JSONObject json = params(goodsId);
        try {
            json.put("is_shipping", on ? 1 : 0);
        } catch (JSONException e) {
        }
        send("admin/goods/toggle/free_shipping", json);
    }

    /**
     * 热销／新品／精品
     */
    public void toggleSuggest(String goodsId, String type, int value) {
        JSONObject json = params(goodsId);
        try {
            json.put("type", type);
            json.put("value", value);
        } catch (JSONException e) {
        }
        send("admin/goods/toggle/suggest", json);
    }

    /**
     * 保存图文详情
     */
    public void updateDesc(String goodsId, String html) {
        JSONObject json = params(goodsId);
        try {
            json.put("goods_desc", html);
        } catch (JSONException e) {
        }
        send("admin/goods/update/desc", json);
    }

    /**
     * 上传图片，回复中的地址存入imageUrl
     */
    public void uploadImage(String type, String goodsId, String fileKey, String path) {
        // Sends the one picture path as a file under fileKey, with the shared JSON plus type as
        // the text part.
        loadingDialog.show();
        JSONObject json = params(goodsId);
        try {
            json.put("type", type);
        } catch (JSONException e) {
        }
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(path);
        requestClient.sendFileRequest("admin/shop/attach/add", json.toString(), fileKey, paths);
    }

    @Override
    public void onResponse(String url, String content) {
        try {
            JSONObject json = new JSONObject(content);
            AppLog2.info("===" + url + "返回===" + json.toString());
            // Only a status of 1 updates fields; any other status still closes the dialog and is
            // passed on so the caller can show its message.
            response = ApiResponse.fromJson(json.optJSONObject("status"));
            if (response.getStatus() == 1) {
                JSONObject data = json.optJSONObject("data");
                switch (url) {
                    case "admin/goods/detail":
                        goodsDetail = GOODSDETAIL.fromJson(data);
                        break;
                    case "admin/goods/desc":
                        // With no data object goodsDesc becomes null rather than empty.
                        goodsDesc = data == null ? null : data.optString("goods_desc");
                        break;
                    case "admin/goods/toggle/suggest":
                        // These two tell the caller which one switch changed and to what, for
                        // example type "hot" with value 0.
                        suggestType = data.optString("type");
                        suggestValue = data.optInt("value");
                        break;
                    case "admin/shop/attach/add":
                        imageUrl = data.optString("url");
                        break;
                }
            }
            closeDialog();
            onResponse(url, content, response);
        } catch (JSONException e) {
            // Content that is not JSON is logged raw and shown as a data error instead of being
            // passed on.
            e.printStackTrace();
            AppLog2.info("===" + url + "返回===" + content);
            showDataError(content);
        }
    }
}
