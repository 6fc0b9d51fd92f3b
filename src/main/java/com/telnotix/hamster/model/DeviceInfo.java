/*
 * Keeps one lazily created, process-wide set of device fields that callers fill through setters
 * and read back as a JSON object.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device fields sent with every request, shared through getInstance.
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    private String udid;
    private String client;
    private String code;

    /**
     * The instance is created on the first call, and every later call returns that same object, so
     * a value set anywhere is seen everywhere.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Fields still null are left out, because putting null removes a key. Any JSONException is
     * only printed, and the object built so far is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("udid", udid);
            json.put("client", client);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
