/*
 * Reads the signed-in staff member's profile from JSON: name, contact fields, avatar, last login
 * and role as strings, plus the action list and a show-mobile flag. A null object gives null
 * strings and 0; missing keys give empty strings and 0.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The signed-in staff member, as the server's "userinfo" returns it. The privilege is the action
 * list that PermissionConfig reads.
 */
public class UserInfo {

    private String userName;
    private String email;
    private String mobile;
    private String avatar;
    private String lastLogin;
    private String role;
    /**
     * privilege holds the raw action_list string unchanged; it is stored under another name here
     * but is not split or checked.
     */
    private String privilege;
    /**
     * showMobile keeps the server's int as it is, and is 0 when the key is absent.
     */
    private int showMobile;

    public static UserInfo fromJson(JSONObject json) {
        UserInfo info = new UserInfo();
        if (json == null) return info;
        info.userName = json.optString("username");
        info.email = json.optString("email");
        info.mobile = json.optString("mobile");
        info.avatar = json.optString("avatar");
        info.lastLogin = json.optString("last_login");
        info.role = json.optString("role");
        info.privilege = json.optString("action_list");
        info.showMobile = json.optInt("show_mobile");
        return info;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getRole() {
        return role;
    }

    public String getPrivilege() {
        return privilege;
    }

    public int getShowMobile() {
        return showMobile;
    }
}
