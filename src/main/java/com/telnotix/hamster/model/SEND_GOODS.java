/*
 * Reads one goods line's record id, name, count and formatted price from JSON. It also carries a
 * selection flag that the JSON does not contain. The flag starts true, so every parsed line counts
 * as chosen until setSelected(false) is called.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * One goods line of an order: in its detail, or left to ship. Selected for shipping by default.
 */
public class SEND_GOODS {

    private String rec_id;
    private String goods_name;
    private int goods_number;
    private String formatted_goods_price;
    private boolean selected = true;

    /**
     * json must not be null. The price is taken already formatted by the server, not computed
     * here.
     */
    public static SEND_GOODS fromJson(JSONObject json) {
        SEND_GOODS model = new SEND_GOODS();
        model.rec_id = json.optString("rec_id");
        model.goods_name = json.optString("goods_name");
        model.goods_number = json.optInt("goods_number");
        model.formatted_goods_price = json.optString("formatted_goods_price");
        return model;
    }

    public String getRec_id() {
        return rec_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public String getFormatted_goods_price() {
        return formatted_goods_price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
