/*
 * Reads only the brand name from JSON. The pinyin stays null until setPinyin is called.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A goods brand, with the pinyin of its name that the brand list sorts on.
 */
public class Brand {

    private String name;
    private String pinyin;

    public static Brand fromJson(JSONObject json) {
        Brand brand = new Brand();
        brand.name = json.optString("brand_name");
        return brand;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
