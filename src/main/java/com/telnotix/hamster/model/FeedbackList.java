/*
 * Turns the feedback array into FeedbackItem objects in the order the server sends them.
 */
package com.telnotix.hamster.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of customers' feedback: the reply's data {"feedbacks": [...]}.
 */
public class FeedbackList {

    private ArrayList<FeedbackItem> feedbacks = new ArrayList<FeedbackItem>();

    public static FeedbackList fromJson(JSONObject json) {
        FeedbackList list = new FeedbackList();
        // A null object or a missing "feedbacks" key gives an empty list. A non-object entry
        // becomes an item of empty strings.
        JSONArray array = json == null ? null : json.optJSONArray("feedbacks");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.feedbacks.add(FeedbackItem.fromJson(array.optJSONObject(i)));
        }
        return list;
    }

    public ArrayList<FeedbackItem> getFeedbacks() {
        return feedbacks;
    }
}
