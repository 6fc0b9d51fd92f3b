package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture in its three sizes.
 */
public class PHOTO {

    private String small;
    private String thumb;
    private String url;

    public static PHOTO fromJson(JSONObject json) {
        if (json == null) return null;
        PHOTO model = new PHOTO();
        model.small = json.optString("small");
        model.thumb = json.optString("thumb");
        model.url = json.optString("url");
        return model;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("small", small);
        json.put("thumb", thumb);
        json.put("url", url);
        return json;
    }

    public String getSmall() {
        return small;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
