/*
 * Maps a category row from JSON and back, and also carries four fields that are set only through
 * setters. fromJson and toJson cover just cat_id, cat_name, parent_id and level. So have_child,
 * choose, pinyin and all_parent are lost on a JSON round trip and must be filled again after
 * parsing.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A category of the platform's or the shop's tree. have_child, choose, pinyin and all_parent (the
 * names of its ancestors) are worked out on the phone.
 */
public class CATEGORY implements Serializable {

    private int cat_id;
    private String cat_name;
    private int parent_id;
    private int level;
    private boolean have_child;
    private boolean choose;
    private String pinyin;
    private String all_parent;

    public static CATEGORY fromJson(JSONObject json) {
        CATEGORY category = new CATEGORY();
        // A null object gives a category whose id, parent and level are 0 and whose name is null.
        if (json == null) return category;
        category.cat_id = json.optInt("cat_id");
        category.cat_name = json.optString("cat_name");
        category.parent_id = json.optInt("parent_id");
        category.level = json.optInt("level");
        return category;
    }

    /**
     * For a category built from null, no cat_name key is written, because JSONObject.put with a
     * null value removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("cat_id", cat_id);
        json.put("cat_name", cat_name);
        json.put("parent_id", parent_id);
        json.put("level", level);
        return json;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public int getLevel() {
        return level;
    }

    public boolean isHave_child() {
        return have_child;
    }

    public void setHave_child(boolean have_child) {
        this.have_child = have_child;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * all_parent has a setter but no getter, so nothing outside the class can read it back.
     */
    public void setAll_parent(String all_parent) {
        this.all_parent = all_parent;
    }
}
