/*
 * Reads an album picture's id, thumbnail and full-size address from JSON as strings; missing keys
 * become empty strings, and a null object leaves all three null. It is Serializable, so it can be
 * put in an Intent extra.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One picture of a goods item's album: its id, thumbnail and full-size address.
 */
public class PICTURE implements Serializable {

    private String img_id;
    private String thumb;
    private String url;

    public static PICTURE fromJson(JSONObject json) {
        PICTURE picture = new PICTURE();
        if (json == null) return picture;
        picture.img_id = json.optString("img_id");
        picture.thumb = json.optString("thumb");
        picture.url = json.optString("url");
        return picture;
    }

    public String getImg_id() {
        return img_id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
