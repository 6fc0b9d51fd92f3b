/*
 * Reads one feedback entry from JSON into four read-only strings.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * One message a customer left: on which order, who, when and what.
 */
public class FeedbackItem {

    private String order_id;
    private String user_name;
    private String add_time;
    private String content;

    public static FeedbackItem fromJson(JSONObject json) {
        FeedbackItem item = new FeedbackItem();
        // Replacing null with an empty object means a null entry still yields an item whose fields
        // are all empty strings, never null.
        if (json == null) json = new JSONObject();
        item.order_id = json.optString("order_id");
        item.user_name = json.optString("user_name");
        item.add_time = json.optString("add_time");
        item.content = json.optString("content");
        return item;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }
}
