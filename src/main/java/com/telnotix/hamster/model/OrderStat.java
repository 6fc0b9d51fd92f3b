/*
 * Builds a label and value pair from a JSON object; a null object gives a stat whose fields stay
 * null, while missing keys read as empty strings.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * One figure of the home screen's order stats: its label and its value.
 */
public class OrderStat {

    private String label;
    private String value;

    public static OrderStat fromJson(JSONObject json) {
        OrderStat stat = new OrderStat();
        if (json == null) return stat;
        stat.label = json.optString("label");
        stat.value = json.optString("value");
        return stat;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
