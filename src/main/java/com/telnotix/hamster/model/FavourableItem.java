/*
 * Read-only view of one discount activity parsed from JSON, with every field kept as the server's
 * string.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * One of the shop's discount activities: its name, kind, dates and the order amounts it applies to.
 */
public class FavourableItem {

    private String actId;
    private String actName;
    private String actTypeLabel;
    private String startTime;
    private String endTime;
    /**
     * The amounts stay strings, so any comparison needs parsing first. A missing key gives an
     * empty string.
     */
    private String minAmount;
    private String maxAmount;

    public static FavourableItem fromJson(JSONObject json) {
        FavourableItem item = new FavourableItem();
        // A null object gives an item whose fields are all null, while missing keys in a real
        // object give empty strings.
        if (json == null) return item;
        item.actId = json.optString("act_id");
        item.actName = json.optString("act_name");
        item.actTypeLabel = json.optString("label_act_type");
        item.startTime = json.optString("start_time");
        item.endTime = json.optString("end_time");
        item.minAmount = json.optString("min_amount");
        item.maxAmount = json.optString("max_amount");
        return item;
    }

    public String getActId() {
        return actId;
    }

    public String getActName() {
        return actName;
    }

    public String getActTypeLabel() {
        return actTypeLabel;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }
}
