/*
 * Parses an order's full detail from JSON into strings, a consignee ADDRESS and four lists of
 * SEND_GOODS, ORDERS, DELIVERY and ACTION items. It keeps the source object so the detail can be
 * written back. toJson copies that kept object instead of rebuilding it from the fields, so keys
 * this class never reads survive a round trip. The first malformed list entry ends parsing with a
 * JSONException.
 */
package com.telnotix.hamster.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An order's detail: its goods, amounts, consignee, payment and shipping, status, sub-orders,
 * deliveries and log (newest first).
 */
public class ORDER_DETAIL {

    /**
     * This is the object passed to fromJson, held by reference. If that object is later changed,
     * toJson reflects the change.
     */
    private JSONObject json;
    private String order_id;
    private String order_sn;
    private String user_id;
    private String order_status_code;
    private String label_order_status;
    private String add_time;
    private String pay_time;
    private String shipping_time;
    private String pay_name;
    private String shipping_name;
    private String goods_amount;
    private String shipping_fee;
    private String total_fee;
    private String formatted_total_fee;
    private String formatted_goods_amount;
    private String formatted_shipping_fee;
    private int is_grab;
    private String store_name;
    private String postscript;
    private ADDRESS consignee_detail;
    private ArrayList<SEND_GOODS> goods_list = new ArrayList<SEND_GOODS>();
    private ArrayList<ORDERS> suborderses = new ArrayList<ORDERS>();
    private ArrayList<DELIVERY> delivery_list = new ArrayList<DELIVERY>();
    private ArrayList<ACTION> action_list = new ArrayList<ACTION>();

    /**
     * The argument is dereferenced without a null check, so null throws NullPointerException on
     * the first optString. An entry in any of the four arrays that is not an object makes
     * getJSONObject throw JSONException, and nothing is returned.
     */
    public static ORDER_DETAIL fromJson(JSONObject json) throws JSONException {
        ORDER_DETAIL model = new ORDER_DETAIL();
        model.json = json;
        model.order_id = json.optString("order_id");
        model.order_sn = json.optString("order_sn");
        model.user_id = json.optString("user_id");
        model.order_status_code = json.optString("order_status_code");
        model.label_order_status = json.optString("label_order_status");
        model.add_time = json.optString("add_time");
        model.pay_time = json.optString("pay_time");
        model.shipping_time = json.optString("shipping_time");
        model.pay_name = json.optString("pay_name");
        model.shipping_name = json.optString("shipping_name");
        model.goods_amount = json.optString("goods_amount");
        model.shipping_fee = json.optString("shipping_fee");
        model.total_fee = json.optString("total_fee");
        model.formatted_total_fee = json.optString("formatted_total_fee");
        model.formatted_goods_amount = json.optString("formatted_goods_amount");
        model.formatted_shipping_fee = json.optString("formatted_shipping_fee");
        model.is_grab = json.optInt("is_grab");
        model.store_name = json.optString("store_name");
        model.postscript = json.optString("postscript");
        // A missing or non-object "consignee_detail" still yields an ADDRESS, with every field
        // null and id 0, because ADDRESS.fromJson returns a blank address for null.
        model.consignee_detail = ADDRESS.fromJson(json.optJSONObject("consignee_detail"));
        JSONArray list = json.optJSONArray("goods_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            model.goods_list.add(SEND_GOODS.fromJson(list.getJSONObject(i)));
        }
        // Sub-orders go through ORDERS.fromJson, so each one gets its goods text in the same "name
        // ×number" form as a list row.
        list = json.optJSONArray("suborders");
        for (int i = 0; list != null && i < list.length(); i++) {
            model.suborderses.add(ORDERS.fromJson(list.getJSONObject(i)));
        }
        list = json.optJSONArray("delivery_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            model.delivery_list.add(DELIVERY.fromJson(list.getJSONObject(i)));
        }
        list = json.optJSONArray("action_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            model.action_list.add(ACTION.fromJson(list.getJSONObject(i)));
        }
        return model;
    }

    /** The detail as the server sent it, which fromJson reads back. */
    public JSONObject toJson() throws JSONException {
        // Parses the kept object's text into a new JSONObject, so changes made to the copy never
        // reach this detail's source.
        return new JSONObject(json.toString());
    }

    /** One shipment of the order: its tracking number, method, time and goods. */
    public static class DELIVERY {
        public String invoice_no;
        public String shipping_name;
        public String add_time;
        /** The goods as "name ×number", one a line. */
        public String goods;

        /**
         * The count comes from "send_number" rather than "goods_number". Example:
         * [{"goods_name":"Tea","send_number":3}] gives "Tea ×3", and an absent array gives an
         * empty string.
         */
        static DELIVERY fromJson(JSONObject json) throws JSONException {
            DELIVERY model = new DELIVERY();
            model.invoice_no = json.optString("invoice_no");
            model.shipping_name = json.optString("shipping_name");
            model.add_time = json.optString("add_time");
            StringBuilder goods = new StringBuilder();
            JSONArray list = json.optJSONArray("goods");
            for (int i = 0; list != null && i < list.length(); i++) {
                if (i > 0) goods.append('\n');
                // getJSONObject(i) is called once per field. An entry that is not an object throws
                // JSONException on the first call.
                goods.append(list.getJSONObject(i).optString("goods_name")).append(" ×").append(list.getJSONObject(i).optInt("send_number"));
            }
            model.goods = goods.toString();
            return model;
        }
    }

    /** One entry of the order's log. */
    public static class ACTION {
        public String log_time;
        public String action_user;
        public String order_status;
        public String action_note;

        /**
         * This never throws on a non-null object; a missing key gives an empty string.
         */
        static ACTION fromJson(JSONObject json) {
            ACTION model = new ACTION();
            model.log_time = json.optString("log_time");
            model.action_user = json.optString("action_user");
            model.order_status = json.optString("order_status");
            model.action_note = json.optString("action_note");
            return model;
        }
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getUser_id() {
        return user_id;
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

    public String getPay_time() {
        return pay_time;
    }

    public String getShipping_time() {
        return shipping_time;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getFormatted_total_fee() {
        return formatted_total_fee;
    }

    public String getFormatted_goods_amount() {
        return formatted_goods_amount;
    }

    public String getFormatted_shipping_fee() {
        return formatted_shipping_fee;
    }

    /**
     * True only when is_grab is exactly 1. A missing key gives 0, and 0 or any other value reads
     * as false.
     */
    public boolean isGrap() {
        return is_grab == 1;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getPostscript() {
        return postscript;
    }

    public ADDRESS getConsignee_detail() {
        return consignee_detail;
    }

    /**
     * Returns the live lists. Changes made by callers show in this detail but not in toJson, which
     * copies the kept JSON.
     */
    public ArrayList<SEND_GOODS> getGoods_list() {
        return goods_list;
    }

    public ArrayList<ORDERS> getSuborderses() {
        return suborderses;
    }

    public ArrayList<DELIVERY> getDelivery_list() {
        return delivery_list;
    }

    public ArrayList<ACTION> getAction_list() {
        return action_list;
    }
}
