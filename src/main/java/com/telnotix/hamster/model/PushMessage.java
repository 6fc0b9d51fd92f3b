/*
 * Reads a message's title, text, add time and read flag from JSON. Strings become empty when their
 * key is absent and read becomes 0; a null object leaves the strings null.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A message sent to the shop's staff: its title, text, time, and whether it was read before.
 */
public class PushMessage {

    private String title;
    private String content;
    private String addTime;
    /**
     * read keeps the server's int rather than a boolean, and is 0 when the key is missing.
     */
    private int read;

    public static PushMessage fromJson(JSONObject json) {
        PushMessage message = new PushMessage();
        if (json == null) return message;
        message.title = json.optString("title");
        message.content = json.optString("content");
        message.addTime = json.optString("add_time");
        message.read = json.optInt("read");
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getRead() {
        return read;
    }
}
