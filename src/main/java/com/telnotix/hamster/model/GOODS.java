package com.telnotix.hamster.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A row of a goods list: id, name, price, stock and picture; choose marks it in the edit mode.
 */
public class GOODS implements Serializable {

    private String id;
    private String name;
    private String shop_price;
    private String stock;
    private PHOTO img;
    private boolean choose;

    public static GOODS fromJson(JSONObject json) {
        GOODS goods = new GOODS();
        if (json == null) return goods;
        goods.id = json.optString("id");
        goods.name = json.optString("name");
        goods.shop_price = json.optString("shop_price");
        goods.stock = json.optString("stock");
        goods.img = PHOTO.fromJson(json.optJSONObject("img"));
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
}
