/*
 * Reads the order count and paid count from a JSON object as strings. Both fields start empty, so
 * a null object still gives two empty strings rather than nulls.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The orders of a date range: all placed, and those paid.
 */
public class OrderStats {

    private String orderCount = "";
    private String paidCount = "";

    public static OrderStats fromJson(JSONObject json) {
        OrderStats stats = new OrderStats();
        if (json == null) return stats;
        stats.orderCount = json.optString("order_count");
        stats.paidCount = json.optString("paid_count");
        return stats;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getPaidCount() {
        return paidCount;
    }
}
