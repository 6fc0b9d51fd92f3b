/*
 * Reads a log entry's time text and description from JSON; the time is taken already formatted, as
 * the server sends it. A null object leaves both fields null, and missing keys give empty strings.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * One entry of a return's log: when, and what was done.
 */
public class RETURN_LOG {

    private String formatted_action_time;
    private String log_description;

    public static RETURN_LOG fromJson(JSONObject json) {
        RETURN_LOG log = new RETURN_LOG();
        if (json == null) return log;
        log.formatted_action_time = json.optString("formatted_action_time");
        log.log_description = json.optString("log_description");
        return log;
    }

    public String getFormatted_action_time() {
        return formatted_action_time;
    }

    public String getLog_description() {
        return log_description;
    }
}
