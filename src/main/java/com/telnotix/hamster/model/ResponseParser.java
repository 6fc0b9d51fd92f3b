/*
 * Wraps a JSON object so fields can be read without checks: a null object is replaced with an
 * empty one, so there every getString gives "" and every getInt gives 0.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A reply's data object, read field by field; a missing field reads as "" or 0.
 */
public class ResponseParser {

    private final JSONObject json;

    private ResponseParser(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public static ResponseParser parse(JSONObject json) {
        return new ResponseParser(json);
    }

    public String getString(String key) {
        return json.optString(key);
    }

    public int getInt(String key) {
        return json.optInt(key);
    }
}
