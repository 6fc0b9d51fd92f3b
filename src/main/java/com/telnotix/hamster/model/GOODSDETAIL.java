/*
 * Builds a full goods record from one JSON object: scalar fields as strings, the main picture as a
 * PHOTO, the album as PICTURE objects, two category paths as CATEGORY lists, and the switches as
 * ints. The lists start empty, so callers can iterate them even when a key is missing or the
 * object is null. The getters return the live lists and objects, and nothing else in the class
 * changes them after parsing.
 */
package com.telnotix.hamster.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One goods item in full: prices, promotion, stock, its category and shop category paths (top
 * first), main picture, album, description and its switches (1 on, 0 off).
 */
public class GOODSDETAIL implements Serializable {

    private String goods_id;
    private String name;
    private String shop_price;
    private String market_price;
    private String promote_price;
    private String promote_start_date;
    private String promote_end_date;
    private String stock;
    private String category_id;
    private String merchant_category_id;
    private String goods_desc;
    /**
     * This starts as an empty PHOTO, so a detail built from null still has a picture object.
     * fromJson replaces it with whatever PHOTO.fromJson returns for the "img" value.
     */
    private PHOTO img = new PHOTO();
    private ArrayList<PICTURE> pictures = new ArrayList<PICTURE>();
    private ArrayList<CATEGORY> category = new ArrayList<CATEGORY>();
    private ArrayList<CATEGORY> merchant_category = new ArrayList<CATEGORY>();
    /**
     * The switches are read with optInt, which gives 0 when a key is absent or not numeric, so a
     * missing switch reads as off.
     */
    private int is_on_sale;
    private int is_alone_sale;
    private int is_shipping;
    private int is_new;
    private int is_hot;
    private int is_best;

    public static GOODSDETAIL fromJson(JSONObject json) {
        GOODSDETAIL goods = new GOODSDETAIL();
        // A null object returns at once: strings stay null, lists stay empty, img is an empty
        // PHOTO and every switch is 0.
        if (json == null) return goods;
        goods.goods_id = json.optString("goods_id");
        goods.name = json.optString("name");
        goods.shop_price = json.optString("shop_price");
        goods.market_price = json.optString("market_price");
        goods.promote_price = json.optString("promote_price");
        goods.promote_start_date = json.optString("promote_start_date");
        goods.promote_end_date = json.optString("promote_end_date");
        goods.stock = json.optString("stock");
        goods.category_id = json.optString("category_id");
        goods.merchant_category_id = json.optString("merchant_category_id");
        goods.goods_desc = json.optString("goods_desc");
        goods.img = PHOTO.fromJson(json.optJSONObject("img"));
        JSONArray array = json.optJSONArray("pictures");
        // An album entry that is not an object reaches PICTURE.fromJson as null. A missing array
        // leaves the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            goods.pictures.add(PICTURE.fromJson(array.optJSONObject(i)));
        }
        // array is reused for each list, and each loop checks it again, so a missing "category"
        // array does not stop "merchant_category" from being read.
        array = json.optJSONArray("category");
        for (int i = 0; array != null && i < array.length(); i++) {
            goods.category.add(CATEGORY.fromJson(array.optJSONObject(i)));
        }
        array = json.optJSONArray("merchant_category");
        for (int i = 0; array != null && i < array.length(); i++) {
            goods.merchant_category.add(CATEGORY.fromJson(array.optJSONObject(i)));
        }
        // These run after all three lists, whether or not any list key was present.
        goods.is_on_sale = json.optInt("is_on_sale");
        goods.is_alone_sale = json.optInt("is_alone_sale");
        goods.is_shipping = json.optInt("is_shipping");
        goods.is_new = json.optInt("is_new");
        goods.is_hot = json.optInt("is_hot");
        goods.is_best = json.optInt("is_best");
        return goods;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getMarket_price() {
        return market_price;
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

    public String getStock() {
        return stock;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getMerchant_categroy_id() {
        return merchant_category_id;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public PHOTO getImg() {
        return img;
    }

    /**
     * Returns the live list, so changes made by callers stay in this record.
     */
    public ArrayList<PICTURE> getPictures() {
        return pictures;
    }

    public ArrayList<CATEGORY> getCategory() {
        return category;
    }

    public ArrayList<CATEGORY> getMerchant_category() {
        return merchant_category;
    }

    public int getIs_on_sale() {
        return is_on_sale;
    }

    public int getIs_alone_sale() {
        return is_alone_sale;
    }

    public int getIs_shipping() {
        return is_shipping;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getIs_best() {
        return is_best;
    }
}
