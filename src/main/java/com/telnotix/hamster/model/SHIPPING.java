/*
 * Reads a shipping method's id and name from JSON. selected is not read from the JSON and starts
 * false, so a caller marks the chosen method with setSelected(true) after parsing. json must not
 * be null.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A shipping method; selected marks the order's own on the list.
 */
public class SHIPPING {

    private String shipping_id;
    private String shipping_name;
    private boolean selected;

    public static SHIPPING fromJson(JSONObject json) {
        SHIPPING model = new SHIPPING();
        model.shipping_id = json.optString("shipping_id");
        model.shipping_name = json.optString("shipping_name");
        return model;
    }

    public String getShipping_id() {
        return shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
