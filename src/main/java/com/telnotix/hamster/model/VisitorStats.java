/*
 * Reads the visitor count and the visit count from JSON as strings. Both start empty, so a null
 * object gives empty strings rather than nulls, and missing keys also read as empty.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The shop's visitors in a date range: the people, and their visits.
 */
public class VisitorStats {

    private String visitorCount = "";
    private String visitCount = "";

    public static VisitorStats fromJson(JSONObject json) {
        VisitorStats stats = new VisitorStats();
        if (json == null) return stats;
        stats.visitorCount = json.optString("visitor_count");
        stats.visitCount = json.optString("visit_count");
        return stats;
    }

    public String getVisitorCount() {
        return visitorCount;
    }

    public String getVisitCount() {
        return visitCount;
    }
}
