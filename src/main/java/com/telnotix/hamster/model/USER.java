/*
 * Builds a customer from a ResponseParser rather than from raw JSON, so absent fields come back as
 * empty strings or 0 and none is null.
 */
package com.telnotix.hamster.model;

/**
 * A customer as the customer info screen shows them.
 */
public class USER {

    private String user_img;
    private String username;
    private String rank_name;
    /**
     * The balance is kept as a string, while bonus and points are ints read with getInt.
     */
    private String user_money;
    private int user_bonus;
    private int user_points;
    private String mobile;

    /**
     * parser must not be null. Because ResponseParser substitutes an empty object for null JSON, a
     * parser over a missing reply still gives a USER of empty strings and zeros.
     */
    public static USER fromBean(ResponseParser parser) {
        USER user = new USER();
        user.user_img = parser.getString("user_img");
        user.username = parser.getString("username");
        user.rank_name = parser.getString("rank_name");
        user.user_money = parser.getString("user_money");
        user.user_bonus = parser.getInt("user_bonus");
        user.user_points = parser.getInt("user_points");
        user.mobile = parser.getString("mobile");
        return user;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getUsername() {
        return username;
    }

    public String getRank_name() {
        return rank_name;
    }

    public String getUser_money() {
        return user_money;
    }

    public int getUser_bonus() {
        return user_bonus;
    }

    public int getUser_points() {
        return user_points;
    }

    public String getMobile() {
        return mobile;
    }
}
