/*
 * Reads count and more from a reply's paging object as ints; absent or non-numeric values read as
 * 0, so a null or empty object means no further pages.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The page returned: how many came, and 1 when more pages follow.
 */
public class Paginated {

    private int count;
    private int more;

    public static Paginated fromJson(JSONObject json) {
        Paginated paginated = new Paginated();
        if (json == null) return paginated;
        paginated.count = json.optInt("count");
        paginated.more = json.optInt("more");
        return paginated;
    }

    public int getCount() {
        return count;
    }

    public int getMore() {
        return more;
    }
}
