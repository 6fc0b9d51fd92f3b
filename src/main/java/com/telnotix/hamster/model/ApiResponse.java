/*
 * Reduces a reply's status object to one code and one message.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The "status" object of every reply: 1 when the call succeeded, else the server's error code,
 * with its message.
 */
public class ApiResponse {

    private int status;
    private String message;

    public static ApiResponse fromJson(JSONObject json) {
        ApiResponse response = new ApiResponse();
        if (json == null) return response;
        // Example: {"succeed":1} gives 1, and {"succeed":0,"error_code":100} gives 100. A missing
        // error_code gives 0, and a null object leaves status 0 and message null.
        response.status = json.optInt("succeed") == 1 ? 1 : json.optInt("error_code");
        response.message = json.optString("error_desc");
        return response;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
