/*
 * Parses one goods row from JSON into strings plus a nested PHOTO. It has one mutable flag,
 * choose, which the JSON never sets.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A row of a goods list: id, name, price, stock and picture; choose marks it in the edit mode.
 * A promoted goods (the promotion list) also has its promotion price and dates.
 */
public class GOODS implements Serializable {

    private String id;
    private String name;
    private String shop_price;
    private String stock;
    private PHOTO img;
    /**
     * This starts false for every parsed row and only setChoose changes it, so a row parsed again
     * loses its mark.
     */
    private boolean choose;
    private String promote_price;
    private String promote_start_date;
    private String promote_end_date;

    public static GOODS fromJson(JSONObject json) {
        GOODS goods = new GOODS();
        // A null object gives a GOODS whose fields, img included, are all null.
        if (json == null) return goods;
        goods.id = json.optString("id");
        goods.name = json.optString("name");
        goods.shop_price = json.optString("shop_price");
        goods.stock = json.optString("stock");
        // optJSONObject returns null when "img" is absent or not an object, and that null is
        // passed on to PHOTO.fromJson.
        goods.img = PHOTO.fromJson(json.optJSONObject("img"));
        // The promotion fields are read for every row. When the server leaves them out, they are
        // empty strings.
        goods.promote_price = json.optString("promote_price");
        goods.promote_start_date = json.optString("promote_start_date");
        goods.promote_end_date = json.optString("promote_end_date");
        return goods;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getStock() {
        return stock;
    }

    public PHOTO getImg() {
        return img;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getPromote_price() {
        return promote_price;
    }

    public String getPromote_start_date() {
        return promote_start_date;
    }

    public String getPromote_end_date() {
        return promote_end_date;
    }
}
