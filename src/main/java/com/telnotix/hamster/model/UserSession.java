/*
 * Keeps the current user id and session id in one process-wide instance, which fromJson refills
 * and toJson writes out.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserSession {

    private static UserSession instance;

    /** id */
    public String uid;
    /** sessionId */
    public String sid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each making an instance.
     */
    public static UserSession getInstance() {
    	if (instance == null) {
        	synchronized (UserSession.class) {
        		if (instance == null) {
        			instance = new UserSession();
        		}
        	}
    	}
        return instance;
    }

    private UserSession() {
        // 构造函数私有
    }
    
    /**
     * Builds no new object: it overwrites uid and sid on the shared instance and returns it, so
     * every holder of that instance sees the new values. Null input returns null and leaves the
     * instance unchanged.
     */
    public static UserSession fromJson(JSONObject json) throws JSONException {
        if (json == null) return null;

        UserSession model = getInstance();
        model.uid = json.optString("uid");
        model.sid = json.optString("sid");
        return model;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("sid", sid);
        return json;
    }
    
}
