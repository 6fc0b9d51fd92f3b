/*
 * Parses one category's summary together with its ancestor path, turning each path entry into a
 * CATEGORY in the order the server lists them.
 */
package com.telnotix.hamster.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One category with its path from the top (category, the category itself last), image and number
 * of goods.
 */
public class CATEGORY_DETAIL implements Serializable {

    private int category_id;
    private String category_name;
    private String category_image;
    /**
     * The goods count is kept as the server's string and is not parsed as a number.
     */
    private String goods_count;
    private ArrayList<CATEGORY> category = new ArrayList<CATEGORY>();

    public static CATEGORY_DETAIL fromJson(JSONObject json) {
        CATEGORY_DETAIL detail = new CATEGORY_DETAIL();
        // A null object gives a detail with id 0, null strings and an empty path.
        if (json == null) return detail;
        detail.category_id = json.optInt("category_id");
        detail.category_name = json.optString("category_name");
        detail.category_image = json.optString("category_image");
        detail.goods_count = json.optString("goods_count");
        JSONArray path = json.optJSONArray("category");
        // optJSONObject hands null to CATEGORY.fromJson for an entry that is not an object, which
        // yields a category with id 0 and a null name instead of an error.
        for (int i = 0; path != null && i < path.length(); i++) {
            detail.category.add(CATEGORY.fromJson(path.optJSONObject(i)));
        }
        return detail;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public ArrayList<CATEGORY> getCategory() {
        return category;
    }

    /**
     * This replaces the list reference, so passing null makes getCategory return null.
     */
    public void setCategory(ArrayList<CATEGORY> category) {
        this.category = category;
    }
}
