/*
 * Reads the paid total and the average order amount from JSON as display strings. Both start as
 * empty strings, so a null object still gives empty values instead of nulls.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The sales of a date range: the amount paid and the average paid order.
 */
public class SalesStats {

    private String salesAmount = "";
    private String averageAmount = "";

    public static SalesStats fromJson(JSONObject json) {
        SalesStats stats = new SalesStats();
        if (json == null) return stats;
        stats.salesAmount = json.optString("sales_amount");
        stats.averageAmount = json.optString("average_amount");
        return stats;
    }

    public String getSalesAmount() {
        return salesAmount;
    }

    public String getAverageAmount() {
        return averageAmount;
    }
}
