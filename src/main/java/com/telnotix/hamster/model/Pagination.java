/*
 * Describes the page to request: it starts at page 1 with 10 items per page, each can be changed
 * by its setter, and toJson writes both under the keys page and count.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page asked for: its number, from 1, and its size.
 */
public class Pagination {

    private int page = 1;
    private int count = 10;

    public void setPage(int page) {
        this.page = page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("count", count);
        return json;
    }
}
