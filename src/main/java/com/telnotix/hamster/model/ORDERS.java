/*
 * Parses one order row from JSON and flattens its goods array into a single text, so a list row
 * can show it directly. Every field is read-only after fromJson.
 */
package com.telnotix.hamster.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of an order list (and a sub-order of an order's detail).
 */
public class ORDERS {

    private String id;
    private String order_sn;
    private String order_status_code;
    private String label_order_status;
    private String add_time;
    private String formatted_total_fee;
    private String consignee;
    /**
     * This is 0 when the key is missing or not numeric.
     */
    private int is_grab;
    /** The goods as "name ×number", one a line. */
    private String goods;

    /**
     * The argument is dereferenced without a null check, so null throws NullPointerException on
     * the first optString. A goods entry that is not an object makes getJSONObject throw
     * JSONException.
     */
    public static ORDERS fromJson(JSONObject json) throws JSONException {
        ORDERS model = new ORDERS();
        model.id = json.optString("order_id");
        model.order_sn = json.optString("order_sn");
        model.order_status_code = json.optString("order_status_code");
        model.label_order_status = json.optString("label_order_status");
        model.add_time = json.optString("add_time");
        model.formatted_total_fee = json.optString("formatted_total_fee");
        model.consignee = json.optString("consignee");
        model.is_grab = json.optInt("is_grab");
        StringBuilder goods = new StringBuilder();
        JSONArray list = json.optJSONArray("goods_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            // The newline goes before every entry except the first, so the text never ends with a
            // line break.
            if (i > 0) goods.append('\n');
            // Example:
            // [{"goods_name":"Tea","goods_number":2},{"goods_name":"Cup","goods_number":1}] gives
            // "Tea ×2\nCup ×1". A missing number shows as ×0, and an absent array gives an empty
            // string.
            goods.append(item.optString("goods_name")).append(" ×").append(item.optInt("goods_number"));
        }
        model.goods = goods.toString();
        return model;
    }

    public String getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_status_code() {
        return order_status_code;
    }

    public String getLabel_order_status() {
        return label_order_status;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getFormatted_total_fee() {
        return formatted_total_fee;
    }

    public String getConsignee() {
        return consignee;
    }

    public int getIs_grab() {
        return is_grab;
    }

    public String getGoods() {
        return goods;
    }
}
