/*
 * Reads a store's id, name and address from JSON as strings, with empty strings for missing keys.
 * Unlike most models here it has no null check, so json must not be null.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A store an order can be dispatched to.
 */
public class STORE {

    private String store_id;
    private String store_name;
    private String address;

    public static STORE fromJson(JSONObject json) {
        STORE model = new STORE();
        model.store_id = json.optString("store_id");
        model.store_name = json.optString("store_name");
        model.address = json.optString("address");
        return model;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getAddress() {
        return address;
    }
}
