/*
 * Reads one paid order's id, number, placed time and amount from JSON, all as strings, so the
 * amount is shown as sent rather than computed. A null object gives a detail with null fields;
 * missing keys give empty strings.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * One paid order of the sales details: its number, when it was placed and its amount.
 */
public class SalesDetail {

    private String orderId;
    private String orderSn;
    private String addTime;
    private String amount;

    public static SalesDetail fromJson(JSONObject json) {
        SalesDetail detail = new SalesDetail();
        if (json == null) return detail;
        detail.orderId = json.optString("order_id");
        detail.orderSn = json.optString("order_sn");
        detail.addTime = json.optString("add_time");
        detail.amount = json.optString("amount");
        return detail;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAmount() {
        return amount;
    }
}
