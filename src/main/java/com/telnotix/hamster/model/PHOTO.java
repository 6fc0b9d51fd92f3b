/*
 * Holds a picture's thumbnail and full-size addresses, read from JSON and written back under the
 * same keys thumb and url, so toJson of a parsed photo carries the same two fields.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A picture as the server sends it: its thumbnail and full-size address.
 */
public class PHOTO implements Serializable {

    private String thumb;
    private String url;

    public static PHOTO fromJson(JSONObject json) {
        PHOTO photo = new PHOTO();
        // A null object gives a photo with null fields; RETURN_DETAIL.Goods uses exactly this for
        // its default image.
        if (json == null) return photo;
        photo.thumb = json.optString("thumb");
        photo.url = json.optString("url");
        return photo;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("thumb", thumb);
        json.put("url", url);
        return json;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
