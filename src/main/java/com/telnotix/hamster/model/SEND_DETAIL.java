/*
 * Builds the shipping view of an order from one JSON object. The consignee is read through
 * ADDRESS.fromJson, the order's number, times and shipping method as strings, and the
 * already-shipped count as an int. Each element of goodslist becomes one SEND_GOODS. The consignee
 * and the goods list start non-null, so their getters return objects even before parsing.
 */
package com.telnotix.hamster.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * What is left to ship of an order: its consignee, times, shipping method and the goods not yet
 * sent, with the number of goods already sent.
 */
public class SEND_DETAIL {

    private ADDRESS consignee_detail = new ADDRESS();
    private String order_sn;
    private String add_time;
    private String pay_time;
    private String shipping_id;
    private String shipping_name;
    private int deliveryed_number;
    private ArrayList<SEND_GOODS> goodslist = new ArrayList<SEND_GOODS>();

    /**
     * json must not be null, because its methods are called directly. getJSONObject throws
     * JSONException when an element of goodslist is not an object, and fromJson passes that
     * exception on.
     */
    public static SEND_DETAIL fromJson(JSONObject json) throws JSONException {
        SEND_DETAIL model = new SEND_DETAIL();
        // The nested consignee object may be absent; optJSONObject then gives null, and that null
        // is what ADDRESS.fromJson receives.
        model.consignee_detail = ADDRESS.fromJson(json.optJSONObject("consignee_detail"));
        model.order_sn = json.optString("order_sn");
        model.add_time = json.optString("add_time");
        model.pay_time = json.optString("pay_time");
        model.shipping_id = json.optString("shipping_id");
        model.shipping_name = json.optString("shipping_name");
        model.deliveryed_number = json.optInt("deliveryed_number");
        JSONArray list = json.optJSONArray("goodslist");
        // The null check sits in the loop condition, so a missing goodslist just leaves the list
        // empty.
        for (int i = 0; list != null && i < list.length(); i++) {
            model.goodslist.add(SEND_GOODS.fromJson(list.getJSONObject(i)));
        }
        return model;
    }

    public ADDRESS getConsignee_detail() {
        return consignee_detail;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getShipping_id() {
        return shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public int getDeliveryed_number() {
        return deliveryed_number;
    }

    public ArrayList<SEND_GOODS> getGoodslist() {
        return goodslist;
    }
}
