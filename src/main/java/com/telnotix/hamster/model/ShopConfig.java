/*
 * Reads merchant_category_mode into a public int field; a null object or a missing key leaves it
 * 0, which is the platform-category setting.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The shop's settings the app follows: whether its goods use the shop's own categories (1) or the
 * platform's (0).
 */
public class ShopConfig {

    public int merchantCategoryMode;

    public static ShopConfig fromJson(JSONObject json) {
        ShopConfig config = new ShopConfig();
        if (json == null) return config;
        config.merchantCategoryMode = json.optInt("merchant_category_mode");
        return config;
    }
}
